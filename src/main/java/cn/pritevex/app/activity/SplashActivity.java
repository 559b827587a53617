/*
 * Runs the launch screen. It starts a location client and, when a network is up, signs in any
 * saved user and fetches the city list. A 3-second delayed message guarantees that SplashHandler
 * navigates at some point. The first location fix sends a home data request, whose listener sets
 * startMode and requests the car tree. The tree's arrival triggers navigation early. State moves
 * through package fields and static flags that the listeners write and SplashHandler reads, so
 * startMode and the city fields must be set before the tree listener sends message 0.
 */
package cn.pritevex.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.carservice.GetCarTreeRequest;
import cn.pritevex.app.entity.request.lbs.GetCityRequest;
import cn.pritevex.app.entity.request.lbs.GetHomeDataByCityRequest;
import cn.pritevex.app.entity.request.lbs.GetHomeDataByLBSRequest;
import cn.pritevex.app.entity.request.userservice.SigninRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.carservice.GetCarTreeResponseItem;
import cn.pritevex.app.entity.response.lbs.GetHomeDataResponse;
import cn.pritevex.app.entity.response.userservice.SignupResponse;
import cn.pritevex.app.view.Title;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity {

	/**
	 * A no-argument Handler binds to the current thread's Looper; field initializers run where the
	 * activity is constructed, which is the main thread.
	 */
	Handler handler = new SplashHandler(this);

	/**
	 * Kept so SplashHandler can forward the raw tree to MainActivity when it was fetched for a new
	 * city and not applied.
	 */
	String carTreeJson;

	/**
	 * Static flags are shared with the listeners and SplashHandler. onCreate resets them, so a
	 * second splash in the same process starts clean; locationReceived is reset in onDestroy too.
	 * startMode -1 means no target has been chosen yet.
	 */
	static int startMode = -1;
	static boolean cityLoaded = false;
	static boolean carTreeLoaded = false;
	private static boolean locationReceived = false;
	static boolean homeDataLoaded = false;
	static boolean cityChanged = false;

	private LocationClient mLocClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.splash);
		startMode = -1;
		cityLoaded = carTreeLoaded = homeDataLoaded = cityChanged = locationReceived = false;

		// 获取百度地图的信息
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(new MyListener());

		mLocClient.start();
		
		// Queued before any request, so navigation happens even when nothing answers or there is
		// no network. Example: offline, the dialog shows, and after 3 s carTreeLoaded is false, so
		// the guide or the main screen opens with needgetdata.
		handler.sendEmptyMessageDelayed(0, 3000);
		if(isNetworkConnected()) {
			signinSavedUser();
			requestCity();
		}else {
			showNoNetworkDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopped so that no later fix reaches this finished splash and opens the next screen again.
		mLocClient.stop();
		locationReceived = false;
	}
	
	/**
	 * GetHomeDataListener decides startMode on success. LbsErrorListener only reacts to status
	 * 410.
	 */
	private void requestHomeDataByLocation(double lat, double lng) {
		Log.i("TAG", "getIndexDataing");
		GetHomeDataByLBSRequest request = new GetHomeDataByLBSRequest();
		request.setLat(lat);
		request.setLng(lng);
		
		sendJsonRequest(request, new GetHomeDataListener(this, request),
				new LbsErrorListener(this));
	}
	
	class MyListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.i("TAG", "Location : " + location.getLongitude() + "," + location.getLatitude());
			
			// The client can report fixes repeatedly, and this flag lets only the first fix per
			// splash save the position and send a home data request.
			if(!locationReceived) {
				locationReceived = true;
				Utils.setLastLatLng(SplashActivity.this, location.getLatitude(), location.getLongitude());
				
				requestHomeDataByLocation(location.getLatitude(), location.getLongitude());
			}
		}

	}
	
	/**
	 * Written by GetHomeDataListener and read by SplashHandler when it builds MainActivity's
	 * bundle after a city change.
	 */
	String locationCity, serviceCity;
	/**
	 * Set when a repeat start finds no service city at the position; SplashHandler then passes
	 * only the notinservice flag.
	 */
	boolean notInService;
	ArrayList<GetHomeDataResponse.ADItem> adItems;
	
	/**
	 * The JSON is saved before Gson parses it, so malformed text is stored even though fromJson
	 * then throws JsonSyntaxException. The parsed list becomes the application-wide car tree.
	 */
	void applyCarTree(String json) {
		carTreeApplied = true;
		Utils.saveCarTree(json);
		
		Gson gson = new Gson();
		
		ArrayList<GetCarTreeResponseItem> carTree = gson.fromJson(json,
				new CarTreeTypeToken(this).getType());

		CAApplication application = CAApplication.getInstance();
		application.setCarTree(carTree);

		int width = SplashActivity.this.getResources().getDisplayMetrics().widthPixels;
		int height = SplashActivity.this.getResources().getDisplayMetrics().heightPixels;

		int itemWidth = width / 4;
		int itemHeight = height / 11;
	}
	
	private boolean carTreeApplied;
	
	/**
	 * Example: saved city "A", response city "B". With apply true the tree for A is requested;
	 * with apply false the tree for B is requested.
	 */
	final void requestCarTree(final boolean apply) {
		Log.i("TAG", "getCarTreeing");
		GetCarTreeRequest carTreeRequest = new GetCarTreeRequest();
		
		// A saved service city takes priority over the one from the home data response, except for
		// a tree not applied here: that one goes to MainActivity for the new city. If neither
		// exists, no request is sent and only the 3-second timeout moves on.
		if(TextUtils.isEmpty(Utils.getLastServiceCity()) || !apply) {
			if(serviceCity == null) {
				return;
			}
			carTreeRequest.setCity(serviceCity);
		}else {
			carTreeRequest.setCity(Utils.getLastServiceCity());
		}
		
		// The apply flag goes to CarTreeStringListener, which applies the tree only when apply is
		// true but always stores it and triggers navigation.
		sendStringRequest(carTreeRequest, new CarTreeStringListener(this, apply), new CarTreeErrorListener(this));
	}
	
	/**
	 * The saved city is used without an emptiness check. The only caller runs this on a repeat
	 * start when the position has no service city.
	 */
	final void requestHomeDataByCity() {
		GetHomeDataByCityRequest request = new GetHomeDataByCityRequest();
		request.setCityName(Utils.getLastServiceCity());
		
		sendJsonRequest(request, new CityHomeDataListener(this, request), new CityHomeErrorListener(this));
	}
	
	/**
	 * CityListener only stores the result in the database; navigation does not wait for it.
	 */
	private void requestCity() {
		GetCityRequest request = new GetCityRequest();
		sendJsonRequest(request, new CityListener(this, request), new CityErrorListener(this));
	}

	/**
	 * Sends a sign-in only when the logged-in flag is set and both the stored mobile and password
	 * are non-empty. The result arrives in onRequestSuccess, and failures go to
	 * SigninErrorListener.
	 */
	private void signinSavedUser() {
		if (Utils.isLogin()) {
			String password = Utils.getUserPassword();
			String mobile = Utils.getUserMobile();
			if (TextUtils.isEmpty(password) || TextUtils.isEmpty(mobile)) {
				return;
			} else {
				SigninRequest request = new SigninRequest();
				request.setMobile(mobile);
				request.setPassword(password);
				sendRequestExpectingJson(request, new SigninErrorListener(this));
			}
		}
	}

	private int unusedCountO = 3;
	private int unusedCountP = 3;
	private int unusedCountQ = 3;

	@Override public void onUserLogin() {
	}

	@Override
	public void showNoNetworkDialog() {
		// Neither button cancels the pending 3-second message, so the splash still navigates on
		// its timer.
		new AlertDialog.Builder(this).setTitle("没有网络连接").setMessage("请前往设置界面打开网络")
				.setPositiveButton("去设置", new OpenSettingsListener(this))
				.setNegativeButton("过一会", new NoNetworkCancelListener(this))
				.show();
	}

	@Override
	public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response) {
		
		// Only sign-in responses are handled, and the response is cast to SignupResponse, so that
		// is the type the sign-in request must yield.
		if(request instanceof SigninRequest) {
			CAApplication.getInstance().setLoginResponse((SignupResponse)response);
			// The login response is stored on the application before the CA_USER_LOGIN broadcast,
			// so receivers can already read it.
			sendBroadcast(new Intent("CA_USER_LOGIN"));

			// The numeric id is stored as a decimal string, for example 42 becomes "42".
			CAApplication.setUserId(this, "" + ((SignupResponse)response).getUser().getId());
		}
	}

	@Override
	public void setupTitle(Title title) {
	}
}
