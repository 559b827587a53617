/*
 * Stores the city list returned for GetCityRequest in the database through
 * DatabaseHelper.updateCityData.
 */
package cn.pritevex.app.activity;

import cn.pritevex.app.database.DatabaseHelper;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.response.BaseJOSNListener;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.lbs.GetCityResponse;

class CityListener extends BaseJOSNListener {
	
	final SplashActivity activity;


	CityListener(SplashActivity activity, BaseRequestEntity request) {
		super(request);
		this.activity = activity;
	}

	@Override public void onSuccess(BaseResponseEntity data) {
		// cityLoaded is set before the cast and the database write, so the flag is already true if
		// either of them throws.
		SplashActivity.cityLoaded = true;
		
		GetCityResponse response = (GetCityResponse)data;
		DatabaseHelper.getInstance(activity).updateCityData(response);
		
	}
}
