/*
 * Base class for the app's activities: it sends requests through VolleyWrapper and shows
 * CommonErrorListener dialogs on failure. The wrapper methods that build their own success
 * listener forward the result to the abstract onRequestSuccess. onCreate registers one receiver
 * for app broadcasts and connectivity changes, and onDestroy unregisters it, so subclasses that
 * override either must call super. Received broadcasts are routed to empty hook methods that
 * subclasses override. It also owns reusable waiting and hint dialogs and a cached-car string in
 * SharedPreferences. It calls MobclickAgent page and session methods in onResume and onPause for
 * activities that are not excluded.
 */
package cn.pritevex.app.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.WebViewActivity;
import cn.pritevex.app.activity.carmaintain.CarMaintainMainProductActivity;
import cn.pritevex.app.activity.carmaintain.CarWashStoreListActivity;
import cn.pritevex.app.activity.carmaintain.CareDetailActivity;
import cn.pritevex.app.activity.main.MainActivity;
import cn.pritevex.app.activity.user.LoginActivity;
import cn.pritevex.app.activity.user.RecoverPasswordActivity;
import cn.pritevex.app.activity.user.SignupActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.TextRequestEntity;
import cn.pritevex.app.entity.request.carservice.AddCarRequest;
import cn.pritevex.app.entity.request.userservice.ChangePasswordRequest;
import cn.pritevex.app.entity.request.userservice.GetMyCarsRequest;
import cn.pritevex.app.entity.request.userservice.SigninRequest;
import cn.pritevex.app.entity.response.BaseErrorListener;
import cn.pritevex.app.entity.response.BaseJOSNListener;
import cn.pritevex.app.entity.response.BaseJSONArrayListener;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.BaseStringListener;
import cn.pritevex.app.entity.response.BaseVoidListener;
import cn.pritevex.app.entity.response.JSONArrayResponseEntity;
import cn.pritevex.app.entity.response.SimpleStringResponse;
import cn.pritevex.app.entity.response.userservice.SignupResponse;
import cn.pritevex.app.view.MyCarItemView;
import cn.pritevex.app.view.Title;
import cn.pritevex.app.volleywrapper.VolleyWrapper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 所有Activity的基类, 处理网络请求、对话框和通用广播.
 */
public abstract class BaseActivity extends Activity {
	
	public static boolean enabledFlag = false;
	//需要接受的广播
	private static final String[] broadcastActions = {
		//用户登录成功
		"CA_USER_LOGIN",
		//车树加载完成
		"CA_GET_CAR_TREE",
		//选中车辆改变
		"CA_USER_CAR_CHANGED",
		//用户退出
		"CA_USER_LOGOUT",
		//用户选择位置, 改变位置
		"CA_USER_LOCATION_CITY_CHANGE",
		//用户刷新车辆信息广播
		"ACTION_USER_REFRESH_CAR",
		//网络可用或者断开
		ConnectivityManager.CONNECTIVITY_ACTION
	};
	
	/**
	 * Created and registered in onCreate, then unregistered and nulled in onDestroy, so it is
	 * valid only between those two calls.
	 */
	private BroadcastReceiver commonReceiver;
	
	/**
	 * Activities matched here skip the MobclickAgent calls in onResume and onPause. The check uses
	 * instanceof, so subclasses of these activities are skipped too.
	 */
	private boolean	isExcludedActivity(Object obj) {
		return (obj instanceof CareDetailActivity)||(obj instanceof CarMaintainMainProductActivity)||(obj instanceof CarWashStoreListActivity)
		||(obj instanceof MainActivity)||(obj instanceof RecoverPasswordActivity)||(obj instanceof SignupActivity);
	}
	
	/**
	 * 创建广播接收器的intentFilter
	 * @return
	 */
	private IntentFilter buildReceiverFilter(){
		// One action per array entry. CommonReceiver reacts only to actions it compares
		// explicitly; any other entry is received and ignored.
		IntentFilter filter = new IntentFilter();
		for (String a : broadcastActions) {
			filter.addAction(a);
		}
		return filter;
	}
	
	/**
	 * 用户的网络是否是联通的。
	 * 
	 * @return true=用户已连接上互联网 </br>
	 *         false=用户没有连接上互联网
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network means there is no connection, not an error.
		return ((info != null) && (info.isConnected()));
	}
	
	/**
	 * 显示没有网络的对话框</br>
	 * 下面带有链接到设置界面的按钮，和取消按钮。
	 */
	public void showNoNetworkDialog(){
		// The positive button opens the system wireless settings screen by its action string. The
		// negative listener is empty, so that button only closes the dialog.
		new AlertDialog.Builder(this)
		.setTitle("没有网络连接")
		.setMessage("请前往设置界面打开网络")
		.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
		    	Intent i = new Intent();
		    	i.setAction("android.settings.WIRELESS_SETTINGS");
		    	startActivity(i);
			}
		}).setNegativeButton("过一会", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}
	
	/**
	 * 绑定edittext的焦点监听事件
	 * 
	 * @param edittext
	 */
	public void bindEditTextFocus(final EditText edittext) {
		edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				// The cursor is shown when the field gains focus and is never hidden here.
				if (hasFocus) {
					edittext.setCursorVisible(true);
				}
			}

		});

		edittext.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Done, Go and Send close the keyboard and return true, which consumes the action.
				// Any other action returns false so the default editor handling still runs.
				if (android.view.inputmethod.EditorInfo.IME_ACTION_DONE == actionId
						|| android.view.inputmethod.EditorInfo.IME_ACTION_GO == actionId
						|| android.view.inputmethod.EditorInfo.IME_ACTION_SEND == actionId) {
					hideSoftKeyboard();
					return true;
				}

				return false;
			}
		});
	}
	
	/**
	 * 发送需要保存在会话中的请求实体 显示默认错误的请求， 优先使用下面具体的
	 * 
	 * @param entity
	 */
	public void sendRequest(final BaseRequestEntity entity) {
		// Behaves the same as sendRequestWithDefaultError: the body arrives as a
		// SimpleStringResponse and errors go to the default dialogs.
		sendRequestExpectingString(entity, new CommonErrorListener(entity));
	}
	
	/**
	 * 发送需要保存在会话中的请求实体 。 </br>
	 * 因为不自动显示错误。 指定错误回调
	 * 
	 * @param entity
	 *            请求实体
	 * @param errorListener
	 *            错误监听器
	 */
	public void sendRequestWithErrorListener(final BaseRequestEntity entity,
			BaseErrorListener errorListener) {
		// The response body is not parsed, so onRequestSuccess receives null as the response and
		// overriders must accept that.
		sendVoidRequest(entity, new BaseVoidListener() {
			public void onSuccess(Void result) {
				onRequestSuccess(entity, null);
			}
		}, errorListener);
	}
	
	/**
	 * 通过json发送请求
	 * 
	 * @param entity
	 *            请求实体对象
	 * @param successListener
	 *            成功的回调
	 * @param errorListener
	 *            错误的回调
	 */
	public void sendJsonRequest(BaseRequestEntity entity,
			BaseJOSNListener successListener, BaseErrorListener errorListener) {
		// Pass-through: only the given listeners are called, and onRequestSuccess runs only if the
		// caller's listener invokes it.
		VolleyWrapper.addJsonRequest(entity, successListener, errorListener);
	}
	
	/**
	 * 通过JSONArray发送请求
	 * 
	 * @param entity
	 *            请求实体对象
	 * @param successListener
	 *            成功的回调
	 * @param errorListener
	 *            错误的回调
	 */
	public <T extends BaseResponseEntity> void sendJsonArrayRequest(BaseRequestEntity entity,
			BaseJSONArrayListener<T> successListener, BaseErrorListener errorListener) {
		// Pass-through to the gzip JSON-array request; the caller's listener decides what happens
		// with the parsed list.
		VolleyWrapper.addGzipJsonArrayRequest(entity, successListener, errorListener);
	}
	
	/**
	 * 请求成功的时候的回调方法
	 * 
	 * @param entity
	 *            发送出去的请求实体
	 * @param responseEntity
	 *            响应的实体对象
	 */
	public abstract void onRequestSuccess(BaseRequestEntity entity,
			BaseResponseEntity responseEntity);
	
	/**
	 * 通过字符串发送请求
	 * 
	 * @param entity
	 *            请求实体对象
	 * @param successListener
	 *            成功的回调
	 * @param errorListener
	 *            错误的回调
	 */
	public void sendStringRequest(BaseRequestEntity entity,
			BaseStringListener successListener, BaseErrorListener errorListener) {
		// Pass-through: the raw string reaches only the given success listener.
		VolleyWrapper.addGzipStringRequest(entity, successListener, errorListener);
	}
	
	/**
	 * 通过没有参数的请求
	 * 
	 * @param entity
	 *            请求实体对象
	 * @param successListener
	 *            成功的回调
	 * @param errorListener
	 *            错误的回调
	 */
	public void sendVoidRequest(BaseRequestEntity entity,
			BaseVoidListener successListener, BaseErrorListener errorListener) {
		// Pass-through for requests whose success carries no body.
		VolleyWrapper.addVoidRequest(entity, successListener, errorListener);
	}
	
	/**
	 * 发送请求, 响应的集合的实体将自动转换成请求的实体类型。</br>
	 * 错误码自动抛出默认错误。
	 * 
	 * @param entity
	 *            请求实体
	 * @param clazz
	 *            此处指定为需要转换的Response实体的类型
	 */
	public <T extends BaseResponseEntity> void sendRequestForClass(
			final BaseRequestEntity entity, Class<T> clazz) {
		// Same as sendRequestWithClass, but failures go to CommonErrorListener.
		sendRequestWithClass(entity, clazz, new CommonErrorListener(entity));
	}

	/**
	 * 发送请求, 响应的集合的实体将自动转换成请求的实体类型。</br>
	 * 指定错误抛出时候的回调。
	 * 
	 * @param entity
	 *            请求实体
	 * @param clazz
	 *            此处指定为需要转换的Response实体的类型，转换{@link JSONArrayResponseEntity}
	 *            中的对象
	 */
	public <T extends BaseResponseEntity> void sendRequestWithClass(
			final BaseRequestEntity entity, Class<T> clazz, BaseErrorListener errorListener) {
		// The listener is built with clazz so each array element is converted into T. The whole
		// JSONArrayResponseEntity is then handed to onRequestSuccess together with the original
		// request.
		sendJsonArrayRequest(entity, new BaseJSONArrayListener<T>(clazz) {

			@Override
			public void onSuccess(JSONArrayResponseEntity<T> responseEntity) {
				onRequestSuccess(entity, responseEntity);
			}

		}, errorListener);
	}
	
	/**
	 * 专门用于提交文字类型数据的方法
	 * 
	 * @param entity
	 */
	public void sendTextRequest(final TextRequestEntity entity) {
		// Failures use the default dialogs, and success passes null as the response.
		VolleyWrapper.addTextRequest(entity, new BaseVoidListener() {
			/**
			 * 请求成功
			 */
			public void onSuccess(Void result) {
				onRequestSuccess(entity, null);
			}
		}, new CommonErrorListener(entity));
	}
	
	/**
	 * 设置titlebar显示的内容
	 * 
	 * @param title
	 *            titlebar对象
	 */
	public abstract void setupTitle(Title title);
	
	/**
	 * 显示等待对话框
	 */
	private Dialog waitingDialog;
	/**
	 * Reuses the current dialog if one exists. It cannot be cancelled by the user, so it stays on
	 * screen until hideWaitingDialog runs; every CommonErrorListener callback does that first.
	 */
	public void showWaitingDialog() {
		if (waitingDialog == null) {
			waitingDialog = new Dialog(this, R.style.progress_dialog);
			waitingDialog.setContentView(R.layout.waiting_dialog);
			waitingDialog.setCancelable(false);
		}
		waitingDialog.show();
	}
	
	/**
	 * 隐藏等待对话框
	 */
	public void hideWaitingDialog() {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
			// Clearing the field means the next showWaitingDialog builds a new dialog.
			waitingDialog = null;
		}
	}
	
	/**
	 * Set by subclasses and read through getSelectedCallback. It stays null until a subclass sets
	 * it.
	 */
	private MyCarItemView.ISelectedCallback selectedCallback;
	
	public MyCarItemView.ISelectedCallback getSelectedCallback() {
		return selectedCallback;
	}

	protected void setSelectedCallback(MyCarItemView.ISelectedCallback selectedCallback) {
		this.selectedCallback = selectedCallback;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonReceiver = new CommonReceiver();
		IntentFilter filter = buildReceiverFilter();
		// Registered after super.onCreate so the receiver exists for the activity's whole
		// lifetime. Broadcasts can reach the hooks before a subclass has finished its own
		// onCreate.
		registerReceiver(commonReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each onCreate registration is matched by exactly one unregister here.
		unregisterReceiver(commonReceiver);
		commonReceiver = null;
	}
	
	/**
	 * 加载默认错误处理类
	 * 
	 */
	public class CommonErrorListener extends BaseErrorListener {
		/**
		 * Kept so the auth-failure message can depend on which request failed.
		 */
		private BaseRequestEntity request;
		
		public CommonErrorListener(BaseRequestEntity request) {
			this.request = request;
		}

		@Override
		public void onAuthFailuer(AuthFailureError error) {
			hideWaitingDialog();
			// Example: a SigninRequest auth failure shows the login-failed string, and a
			// ChangePasswordRequest shows the wrong-old-password hint. Any other request goes to
			// showLocationAuthError, which may offer the login screen.
			if (!(request instanceof SigninRequest)) {
				if (request instanceof ChangePasswordRequest) {
					showHintDialog("原密码错误");
				} else {
					showLocationAuthError();
				}
			} else {
				showHintResource(R.string.request_login_failed);
			}
		}

		@Override
		public void onBusinessException(int code) {
			hideWaitingDialog();
			// Only code 410 produces a message. Any other business code just closes the waiting
			// dialog silently.
			if (code == 410) { // 会话超时
				showHintDialog("会话超时，请重新登录");
			}
		}

		@Override
		public void onNetworkError(NetworkError error) {
			// Each transport error follows the same pattern: close the waiting dialog, then show a
			// string resource as a hint.
			hideWaitingDialog();
			showHintResource(R.string.request_network_error);
		}

		@Override
		public void onParseError(ParseError error) {
			hideWaitingDialog();
			showHintResource(R.string.request_parse_error);
		}

		@Override
		public void onTimeout(TimeoutError error) {
			hideWaitingDialog();
			showHintResource(R.string.request_timeout);
		}
		
	}
	
	/**
	 * 加载默认失败的对话框
	 */
	public void showLocationAuthError() {
		ConnectivityManager connectivityManager =
				  	(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo(); 
		
		LocationManager lm = (LocationManager) 
				   this.getSystemService(Context.LOCATION_SERVICE);

		 // The no-network dialog appears only when the GPS provider is off, the network provider
		 // is off and there is no connected network. Example: with GPS on but offline, the
		 // auth-error dialog with a login button is shown instead.
		 if(!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) 
		   && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
		   && (activeNetInfo == null || !activeNetInfo.isConnected())) {
	    	// tell the user to enable GPS or Network
			showNoNetworkDialog();
	    } else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				AlertDialog alert = builder
						.setTitle(R.string.request_auth_error_title)
						.setMessage(R.string.request_auth_error_content)
						.setPositiveButton(
								R.string.request_auth_error_button_content,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										startActivity(new Intent(BaseActivity.this,
												LoginActivity.class));
									}
								}).create();
				alert.show();
	    }
	}
	
	/**
	 * 显示对话框
	 */
	private Dialog hintDialog;
	/**
	 * A single dialog is reused: each call replaces its text and shows it again. Touching outside
	 * the dialog closes it.
	 */
	public void showHintDialog(String hint) {
		if (hintDialog == null) {
			hintDialog = new Dialog(BaseActivity.this, R.style.progress_dialog);
			hintDialog.setContentView(R.layout.hint_dialog);
			hintDialog.setCanceledOnTouchOutside(true);
		}
		TextView mes = (TextView)hintDialog.findViewById(R.id.hintmsg);
		mes.setText(hint);
		
		hintDialog.show();
	}
	/**
	 * 在规定的时间内显示对话框
	 */
	public void showHintForDuration(String hint,long second) {
		// The second argument is passed to postDelayed as milliseconds, so 2000 hides the hint
		// after two seconds. The delayed call closes whatever hint dialog is current at that
		// moment.
		showHintDialog(hint);
		Handler h= new Handler();
		h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				hideHintDialog();
			}
		}, second);
	}
	
	/**
	 * Hook for the login broadcast; empty by default.
	 */
	public void onUserLogin(){
		
	}
	
	/**
	 * 打开登录界面
	 */
	public void toLogin() {
		startActivity(new Intent(this, LoginActivity.class));
	}
	
	/**
	 * If the resource lookup throws, the exception is swallowed and no dialog appears.
	 */
	public void showHintResource(int resId) {
		try {
			showHintDialog(getResources().getString(resId));
		} catch (Exception e) {
		}
	}
	
	/**
	 * 发送需要保存在会话中的请求实体 显示默认错误的请求， 优先使用下面具体的
	 * 
	 * @param entity
	 */
	public void sendRequestWithDefaultError(final BaseRequestEntity entity) {
		sendRequestExpectingString(entity, new CommonErrorListener(entity));
	}
	public void sendRequestExpectingString(final BaseRequestEntity entity,
			BaseErrorListener errorListener) {
		sendStringRequest(entity, new BaseStringListener() {
			/**
			 * 请求成功
			 */
			@Override
			public void onSuccess(String result) {
				 // The raw response body is wrapped without parsing, so onRequestSuccess receives
				 // it as a SimpleStringResponse.
				 SimpleStringResponse stringResponse = new SimpleStringResponse(result);
				 onRequestSuccess(entity, stringResponse);
			}
		}, errorListener);
	}
	
	/**
	 * 发送需要保存在会话中的请求实体 显示json错误的请求，
	 * 
	 * @param entity
	 */
	public void sendRequestWithDefaultJsonError(final BaseRequestEntity entity) {
		sendRequestExpectingJson(entity, new CommonErrorListener(entity));
	}
	

	public void sendRequestExpectingJson(final BaseRequestEntity entity,
											BaseErrorListener errorListener) {
		// The listener is given the request entity to build the response object, and that result
		// goes straight to onRequestSuccess.
		sendJsonRequest(entity, new BaseJOSNListener(entity) {
			/**
			 * 请求成功
			 */
			@Override
			public void onSuccess(BaseResponseEntity result) {
				 onRequestSuccess(entity, result);
			}
		}, errorListener);
	}
	
	/**
	 * 隐藏提示对话框
	 */
	public void hideHintDialog() {
		if (hintDialog != null) {
			hintDialog.dismiss();
			// Nulling the field makes the next showHintDialog inflate a fresh dialog.
			hintDialog = null;
		}
	}

	/**
	 * 加载我的车辆数据
	 */
	protected final void loadMyCars() {
		//查询用户车辆信息
		GetMyCarsRequest carRequest = new GetMyCarsRequest();
		// On success the list is stored in the application and this activity's own onCarChanged is
		// called directly, without a broadcast. onRequestSuccess is not called.
		sendJsonArrayRequest(carRequest, 
				new BaseJSONArrayListener<SignupResponse.UserCarEntity>(SignupResponse.UserCarEntity.class) {
			@Override
			public void onSuccess(JSONArrayResponseEntity<SignupResponse.UserCarEntity> responseEntity) {
				CAApplication.getInstance().setUserCars(responseEntity.getList());
				onCarChanged();
			}
		}, new CommonErrorListener(carRequest));
	}
	
	/**
	 * 当选中车辆改变后调用
	 */
	public void onCarChanged() {
		
	}
	
	
	/**
	 * 当用户退出后调用
	 */
	public void onUserLogout() {
		
	}
	
	public void onCarRefresh() {
		
	}
	
	public void onCarTreeLoaded() {
		
	}
	public void onConnectivityChanged() {
		
	}
	
	/**
	 * Routes actions to hooks by exact string match. The city-change action has no hook and does
	 * nothing. Connectivity is checked in a separate if after the chain.
	 */
	class CommonReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if("CA_USER_LOGIN".equals(intent.getAction())){
				onUserLogin();
			} else if ("CA_GET_CAR_TREE".equals(intent.getAction())) {
				onCarTreeLoaded();
			} else if ("CA_USER_CAR_CHANGED".equals(intent.getAction())) {
				onCarChanged();
			}else if ("CA_USER_LOGOUT".equals(intent.getAction())) {
				onUserLogout();
			} else if ("CA_USER_LOCATION_CITY_CHANGE".equals(intent.getAction())) {
			
			} else if ("ACTION_USER_REFRESH_CAR".equals(intent.getAction())) {
				onCarRefresh();
			}
			
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				onConnectivityChanged();
			}
		}
		
	}
	
	/**
	 * 恢复保存的车辆型号，缓存在本地保存起来
	 * 格式为
	 * TypeId/odometer/RoadDate
	 */
	public void restoreCachedCar(){
		SharedPreferences sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// Expected format is TypeId/odometer/RoadDate. Example: "A1/12000/R" gives typeId A1,
		// odometer 12000 and roadDate R. At least three fields and a numeric second field are
		// required.
		String cardetail = sp.getString("CARSTRING_CACHE", "");
		if(!TextUtils.isEmpty(cardetail)){
			AddCarRequest addCarRequest = new AddCarRequest();
			String tempString[] = cardetail.split("/");
			addCarRequest.setTypeId(tempString[0]);
			addCarRequest.setOdometer(Integer.parseInt(tempString[1]));
			addCarRequest.setRoadDate(tempString[2]);
			sendRequestWithDefaultError(addCarRequest);
		}
		// The key is removed whether or not a request was sent, and commit writes it
		// synchronously, so a cached car is submitted at most once.
		sp.edit().remove("CARSTRING_CACHE").commit();
	}
	
	/**
	 * 清除缓存的车辆信息
	 */
	public void clearCachedCar(){
		SharedPreferences sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// An empty string counts as no cache in restoreCachedCar. The application's car list is
		// cleared as well.
		sp.edit().putString("CARSTRING_CACHE", "").apply();
		//清除用户车辆数据
		CAApplication.getInstance().setUserCars((List<SignupResponse.UserCarEntity>) null);
	}

	/**
	 * 键盘收起
	 */
	public void hideSoftKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method is active and there is a focused view
		// with a window token.
		if (inputMethodManager.isActive()) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		if(!isExcludedActivity(this)) {
			// The page name is the class name, plus ",url:" and currentUrl for a WebViewActivity.
			// It must match the name passed to onPageStart in onResume for the pair to line up.
			MobclickAgent.onPageEnd(getClass().getName() + (this instanceof WebViewActivity?",url:"+((WebViewActivity) this).currentUrl:""));
			MobclickAgent.onPause(this);
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		if(!isExcludedActivity(this)) {
			MobclickAgent.onPageStart(getClass().getName() + (this instanceof WebViewActivity?",url:"+((WebViewActivity) this).currentUrl:""));
			MobclickAgent.onResume(this);
		}
		
	}
}
