/*
 * Gson type token that lets applyCarTree parse the car tree JSON array into an ArrayList of
 * GetCarTreeResponseItem, a generic type that a plain class literal cannot describe.
 */
package cn.pritevex.app.activity;

import cn.pritevex.app.entity.response.carservice.GetCarTreeResponseItem;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class CarTreeTypeToken extends TypeToken<ArrayList<GetCarTreeResponseItem>> {
	
	final SplashActivity activity;


	CarTreeTypeToken(SplashActivity activity) {
		this.activity = activity;
	}

}
