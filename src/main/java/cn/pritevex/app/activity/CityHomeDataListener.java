/*
 * Handles home data fetched by the saved city name, which GetHomeDataListener requests on a repeat
 * start when the located position has no service city. It writes the response's ads to the
 * database under the last saved service city and sets homeDataLoaded. SplashHandler never reads
 * that flag, so navigation still waits for the car tree or the timeout.
 */
package cn.pritevex.app.activity;

import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.database.DatabaseHelper;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.response.BaseJOSNListener;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.lbs.GetHomeDataResponse;

class CityHomeDataListener extends BaseJOSNListener {
	
	final SplashActivity activity;

	CityHomeDataListener(SplashActivity activity, BaseRequestEntity request) {
		super(request);
		this.activity = activity;
	}

	@Override public void onSuccess(BaseResponseEntity data) {
		GetHomeDataResponse response = (GetHomeDataResponse)data;
		DatabaseHelper.getInstance(activity.getApplicationContext()).updateHomeData(response.getAd(), Utils.getLastServiceCity());
		SplashActivity.homeDataLoaded = true;
	}
}
