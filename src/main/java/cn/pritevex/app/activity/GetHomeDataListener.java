/*
 * Chooses the splash's startMode from home data fetched by GPS position, and requests the car tree
 * that later wakes SplashHandler. An empty service city means the position is outside service. In
 * that case a first start goes to city selection (mode 2), and a repeat start refetches home data
 * for the saved city. A known service city on a first start is saved and leads to the guide (mode
 * 1). On a repeat start, a different city hands its data to MainActivity, and the same city is
 * written to the database at once.
 */
package cn.pritevex.app.activity;

import android.util.Log;

import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.database.DatabaseHelper;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.response.BaseJOSNListener;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.lbs.GetHomeDataResponse;

class GetHomeDataListener extends BaseJOSNListener {
	
	final SplashActivity activity;

	GetHomeDataListener(SplashActivity activity, BaseRequestEntity request) {
		super(request);
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(BaseResponseEntity data) {
		Log.i("TAG", "getIndexDataed");
		GetHomeDataResponse response = (GetHomeDataResponse)data;
		activity.locationCity = response.getLocationCity();
		activity.serviceCity = response.getServiceCity();
		
		// The literal text "null" and the empty string count as no service city, just like a Java
		// null.
		if(activity.serviceCity == null || "null".equals(activity.serviceCity) || "".equals(activity.serviceCity)) {
			if(Utils.isFirstStart()) {
				SplashActivity.startMode = 2;
			}else {
				SplashActivity.startMode = 0;
				
				// Both requests fall back to the saved service city, because serviceCity is empty
				// here. With nothing saved, requestCarTree sends no request and only the timeout
				// moves on.
				activity.requestHomeDataByCity();
				activity.requestCarTree(true);
				
				activity.notInService = true;
				SplashActivity.cityChanged = true;
			}
		}else {
			SplashActivity.homeDataLoaded = true;
			
			if(Utils.isFirstStart()) {
				
				SplashActivity.startMode = 1;
				
				Utils.setLocationCity(activity.locationCity);
				Utils.setServiceCity(activity.serviceCity);
				activity.requestCarTree(true);
				
				DatabaseHelper.getInstance(activity.getApplicationContext()).updateHomeData(response.getAd(), activity.serviceCity);
			}else {
				
				SplashActivity.startMode = 0;
				String lastServiceCity = Utils.getLastServiceCity();
				
				// Example: saved "A", located in "B". cityChanged is set, the ads are kept on the
				// activity and the tree for B is fetched unapplied, so SplashHandler bundles all
				// of it for MainActivity.
				if(!activity.serviceCity.equals(lastServiceCity)) {
					
					SplashActivity.cityChanged = true;
					activity.adItems = response.getAd();
					activity.requestCarTree(false);
				}else {
					
					Utils.setLocationCity(activity.locationCity);
					DatabaseHelper.getInstance(activity.getApplicationContext()).updateHomeData(response.getAd(), activity.serviceCity);
					activity.requestCarTree(true);
				}
			}
		}
	}
}
