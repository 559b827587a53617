/*
 * Hosts a three-tab bar (0 assist, 1 home, 2 mine) that swaps fragments into R.id.fragment_root
 * and forwards login, logout, car and city events to whichever fragment is current. currentTab is
 * the shared selector: onCreate restores it, switchTab and initFragments build transactions from
 * it, and most callbacks check it before touching a fragment. Start-up data loads in stages from
 * onConnectivityChanged: the city list, then a location fix that loads home data, which either
 * saves the city and requests the car tree or asks the user to change city. The flags
 * locationReceived, cityListLoaded and carTreeLoaded track these stages, and a five-second check
 * clears needGetData once all are set.
 */
package cn.pritevex.app.activity.main;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.carmaintain.CarMaintainMainProductActivity;
import cn.pritevex.app.activity.mine.MyOrderListActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.Constants;
import cn.pritevex.app.common.utils.MyUpdateAgent;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.database.DatabaseHelper;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.carservice.AddCarRequest;
import cn.pritevex.app.entity.request.carservice.CarMaintainceSolutionRequest;
import cn.pritevex.app.entity.request.carservice.DeleteCarRequest;
import cn.pritevex.app.entity.request.carservice.GetCarTreeRequest;
import cn.pritevex.app.entity.request.lbs.GetCityRequest;
import cn.pritevex.app.entity.request.lbs.GetHomeDataByCityRequest;
import cn.pritevex.app.entity.request.lbs.GetHomeDataByLBSRequest;
import cn.pritevex.app.entity.request.order.GetOrderListRequest;
import cn.pritevex.app.entity.request.userservice.GetMyCarsRequest;
import cn.pritevex.app.entity.request.userservice.GetOrderStatRequest;
import cn.pritevex.app.entity.response.BaseErrorListener;
import cn.pritevex.app.entity.response.BaseJOSNListener;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.BaseStringListener;
import cn.pritevex.app.entity.response.JSONArrayResponseEntity;
import cn.pritevex.app.entity.response.SimpleStringResponse;
import cn.pritevex.app.entity.response.carservice.CarMaintainceSolutionResponse;
import cn.pritevex.app.entity.response.carservice.GetCarTreeResponseItem;
import cn.pritevex.app.entity.response.lbs.GetCityResponse;
import cn.pritevex.app.entity.response.lbs.GetHomeDataResponse;
import cn.pritevex.app.entity.response.order.OrderListItem;
import cn.pritevex.app.entity.response.userservice.GetOrderStatResponse;
import cn.pritevex.app.fragments.AssistFragment;
import cn.pritevex.app.fragments.HomeFragment;
import cn.pritevex.app.fragments.MineFragment;
import cn.pritevex.app.view.MyCarItemView;
import cn.pritevex.app.view.Title;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 主界面，装载三个Fragment
 */
public class MainActivity extends BaseActivity {

	/**
	 * Static, so it is shared across activity instances and reassigned on each onCreate; the
	 * fragment fields below are static for the same reason.
	 */
	private static FragmentManager fragmentManager;
	private Title title;
	private View assistantTab, homeTab, mineTab;
	private TextView assistantText, homeText, mineText;
	private ImageView assistantImage, homeImage, mineImage;
	/**
	 * Package-private so SaveServiceCityListener can reach it through the class; null until
	 * onCreate restores it or initFragments sets it.
	 */
	static HomeFragment homeFragment;
	private static MineFragment mineFragment;
	private static AssistFragment assistFragment;
	/**
	 * -1 only until onCreate finishes, which always leaves it at 0, 1 or 2; saved under "current"
	 * in onSaveInstanceState.
	 */
	int currentTab = -1;

	/** 订单列表中存在状态为2的订单时置为true */
	public boolean hasPendingOrder = false;
	/** 与hasPendingOrder同时设置，用户注销时清除 */
	public boolean pendingOrderShown = false;

    private boolean unusedFlagL = false;

    private boolean unusedFlagM = false;

	/**
	 * True between onResume and onPause; onCarChanged uses it to decide whether the home fragment
	 * can refresh now.
	 */
	private boolean resumed = false;

	// LBS相关的成员变量
	LocationClient mLocClient;

	/**
	 * Taken from the "needgetdata" intent extra; while true, every connectivity change reruns the
	 * start-up loading.
	 */
	boolean needGetData = false;

    /** 在OnResume中需要刷新但当前不在首页时置为true */
    public boolean pendingRefresh = false;
	/**
	 * Bound to the thread that creates the activity; runs the delayed start-up check and the
	 * back-press reset.
	 */
	private Handler handler = new Handler();
	/**
	 * True for one second after the first back press; a second press inside that window leaves the
	 * activity.
	 */
	private boolean backPressedOnce = false;

	/**
	 * Set by onCarChanged when the refresh cannot happen now, and consumed once by the next
	 * onResume.
	 */
	private boolean refreshOnResume = false;

	private boolean unusedFlagG = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
        CAApplication.setCurrentActivity(this, null);

		// The location client is only created and wired here; it is started later, in
		// onConnectivityChanged.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyListener());

		fragmentManager =getFragmentManager();

		assistantTab = findViewById(R.id.assitant);
		homeTab = findViewById(R.id.home);
		mineTab = findViewById(R.id.mine);

		assistantText = (TextView) findViewById(R.id.assistant_text);
		homeText = (TextView) findViewById(R.id.home_text);
		mineText = (TextView) findViewById(R.id.mine_text);

		assistantImage = (ImageView) findViewById(R.id.assitant_image);
		homeImage = (ImageView) findViewById(R.id.home_image);
		mineImage = (ImageView) findViewById(R.id.mine_image);

		// On restore, the saved tab's fragment is fetched by the same tag switchTab uses
		// ("assist", "Main", "Mine"), so the instance the framework re-attached is reused rather
		// than duplicated. For tabs 0 and 2 the home tab is set back to white text and its normal
		// icon and the saved tab is highlighted; tab 1 needs no repaint.
		if (savedInstanceState != null) {
			currentTab = savedInstanceState.getInt("current", -1);
			switch (currentTab) {
			case 0:
				AssistFragment afragment = (AssistFragment) fragmentManager
						.findFragmentByTag("assist");
				if (afragment != null) {
					assistFragment = afragment;
				} else {
					assistFragment = new AssistFragment();
				}
				homeText.setTextColor(0xffffffff);
				homeImage.setImageResource(R.drawable.home_tab_home_n);

				assistantText.setTextColor(getResources().getColor(
						R.color.common_highlight_text));
				assistantImage
						.setImageResource(R.drawable.home_tab_assistant_p);
				break;
			case 1:
				HomeFragment hfragment = (HomeFragment) fragmentManager
						.findFragmentByTag("Main");
				if (hfragment != null) {
					homeFragment = hfragment;
				} else {
					homeFragment = new HomeFragment();
				}
				break;
			case 2:
				MineFragment mfragment = (MineFragment) fragmentManager
						.findFragmentByTag("Mine");
				if (mfragment != null) {
					mineFragment = mfragment;
				} else {
					mineFragment = new MineFragment();
				}

				homeText.setTextColor(0xffffffff);
				homeImage.setImageResource(R.drawable.home_tab_home_n);

				mineText.setTextColor(getResources().getColor(
						R.color.common_highlight_text));
				mineImage.setImageResource(R.drawable.home_tab_mine_p);
				break;
			// Any other saved value, including the -1 default, falls back to the home tab.
			default:
				currentTab = 1;
				break;
			}
		} else {
			currentTab = 1;
		}

		assistantTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchTab(0);
			}
		});
		homeTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchTab(1);
			}
		});
		mineTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchTab(2);
			}
		});

		// Runs the update check with the hand-update flag set to false; onNewIntent repeats it
		// when the new intent carries update=true.
		MyUpdateAgent.setHandUpdate(false);
		MyUpdateAgent.update(this);
		// 设置选车回调
		setSelectedCallback(new MyCarItemView.ISelectedCallback() {
			@Override
			public void onCarSelected(MyCarItemView carItem) {
				if (currentTab == 1 && homeFragment != null) {
					homeFragment.onCarItemSelected(carItem);
				}
			}
		});

		// With notinservice the dialog gets only nulls, so its positive button opens
		// SelectCityActivity; otherwise the "bundle" extra must be present and supplies the two
		// city names, the ad list and a car-tree JSON string.
		if (getIntent().getBooleanExtra("citychange", false)) {
			if (getIntent().getBooleanExtra("notinservice", false)) {
				showCityChangeDialog(null, null, null, null);
			} else {
				Bundle data = getIntent().getBundleExtra("bundle");
				showCityChangeDialog(data.getString("locationcity"),
						data.getString("servicecity"),
						(ArrayList<GetHomeDataResponse.ADItem>) data.getSerializable("ad"),
						data.getString("cartree"));
			}
		}

		// Only records the flag; the network loading itself waits for onConnectivityChanged.
		needGetData = getIntent().getBooleanExtra("needgetdata", false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent.getBooleanExtra("update",false)){
			MyUpdateAgent.setHandUpdate(false);
			MyUpdateAgent.update(this);
		}
	}

	/**
	 * 车辆刷新时调用
	 */
	@Override
	public void onCarRefresh() {
		loadMyCars();
		// 清除当前选择车的缓存
		clearCachedCar();
	}

	/**
	 * 车辆列表加载完成，不在首页或未显示时延迟到onResume刷新
	 */
	@Override
	public void onCarChanged() {
		// homeFragment is used without a null check; initFragments sets it in onResume before
		// resumed becomes true, so the flag guards that too.
		if (currentTab == 1 && resumed) {
			homeFragment.refreshCars();
		} else {
			refreshOnResume = true;
		}
	}

	@Override
	public void onCarTreeLoaded() {
		if (currentTab == 1 && homeFragment != null) {
			homeFragment.setupGridPager();
		}
	}

	/**
	 * 用户登录时调用
	 */
	@Override
	public void onUserLogin() {
		// Only the fragment of the current tab is told about the login.
		if (currentTab == 1 && homeFragment != null) {
			homeFragment.onLogin();
		}

		if (currentTab == 2 && mineFragment != null) {
			mineFragment.onLogin();
		}
		
		if(currentTab == 0 && assistFragment!=null){
			assistFragment.onLogin();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initFragments runs before resumed is set, so the fragment fields are ready for the
		// deferred refresh below.
		initFragments();
		this.resumed = true;
		// resumed was just set to true, so the branch depends only on currentTab: on the home tab
		// cars and location city refresh now, otherwise pendingRefresh is raised.
		if (refreshOnResume) {
			refreshOnResume = false;
			if (currentTab == 1 && resumed) {
				homeFragment.refreshCars();
                homeFragment.refreshLocationCity();
			} else if (resumed && currentTab != 1) {
                pendingRefresh = true;
            }
		}
	}

	/**
	 * 用户注销
	 */
	@Override
	public void onUserLogout() {
		if (currentTab == 1 && homeFragment != null) {
			homeFragment.onLogout();
		}
		if (currentTab == 2 && mineFragment != null) {
			mineFragment.onLogout();
		}
		
		if(currentTab == 0 && assistFragment!=null){
			assistFragment.onLogout();
		}

		// Logout clears both order flags, so the next order-list result decides them afresh.
		pendingOrderShown = false;
		hasPendingOrder = false;
	}

	@Override
	public void setupTitle(Title title) {
		this.title = title;
		// The title goes to the current tab's fragment, each through its own binding method; if
		// that fragment is still null, only the field is kept.
		switch (currentTab) {
		case 0:
			if (assistFragment != null)
				assistFragment.bindTitle(this.title);
			break;
		case 1:
			if (homeFragment != null)
				homeFragment.setTitleBar(this.title);
			break;
		case 2:
			if (mineFragment != null)
				mineFragment.initTitle(this.title);
			break;
		default:
			break;
		}
	}

	/**
	 * 工具栏显示切换
	 */
	private void switchTab(int i) {
		// Tapping the tab already shown does nothing, so no transaction or animation runs.
		if (i == currentTab) {
			return;
		}
		TextView from = null;
		TextView to = null;
		ImageView fromI = null;
		ImageView toI = null;
		int fi = 0, ti = 0;
		// This switch picks the tab being entered and its highlighted icon; the next picks the tab
		// being left and its normal icon. Both need a value in 0..2, which onCreate guarantees for
		// currentTab.
		switch (i) {
		// 辅助
		case 0:
			to = assistantText;
			toI = assistantImage;
			ti = R.drawable.home_tab_assistant_p;
			break;
		// 主页
		case 1:
			to = homeText;
			toI = homeImage;
			ti = R.drawable.home_tab_home_p;
			break;
		// 我的
		case 2:
			to = mineText;
			toI = mineImage;
			ti = R.drawable.home_tab_mine_p;
			break;

		default:
			break;
		}

		switch (currentTab) {
		case 0:
			from = assistantText;
			fromI = assistantImage;
			fi = R.drawable.home_tab_assistant_n;
			break;
		case 1:
			from = homeText;
			fromI = homeImage;
			fi = R.drawable.home_tab_home_n;
			break;
		case 2:
			from = mineText;
			fromI = mineImage;
			fi = R.drawable.home_tab_mine_n;
			break;
		default:
			break;
		}

		to.setTextColor(getResources().getColor(R.color.common_highlight_text));
		toI.setImageResource(ti);
		from.setTextColor(0xffffffff);
		fromI.setImageResource(fi);
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Direction follows tab order: going from 0 to 2 slides right-to-left, going from 2 to 0
		// slides left-to-right.
		if (i > currentTab) {
			transaction.setCustomAnimations(R.animator.r2l_in, R.animator.r2l_out);
		} else {
			transaction.setCustomAnimations(R.animator.l2r_in, R.animator.l2r_out);
		}
		// Updated before the new fragment is attached, so callbacks arriving from here on are
		// routed to the new tab.
		currentTab = i;
		// Tags must match the findFragmentByTag lookups in onCreate, initFragments and
		// onRequestSuccess.
		switch (i) {
		case 0:
			transaction.replace(R.id.fragment_root, assistFragment,
					"assist");
			transaction.replace(R.id.fragment_root, assistFragment,
					"assist");
			
			break;
		case 1:
			transaction.replace(R.id.fragment_root, homeFragment,
					"Main");
			break;
		case 2:
			transaction.replace(R.id.fragment_root, mineFragment,
					"Mine");
			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * 初始化fragment,设置当前tab对应的fragment
	 */
	private void initFragments() {
		// Each field reuses the fragment the manager already holds under its tag, or a new
		// instance if none exists; since the fields are static, a set field is kept as is.
		if (homeFragment == null) {
			Fragment hfragment = fragmentManager
					.findFragmentByTag("Main");
			if (hfragment == null) {
				homeFragment = new HomeFragment();
			} else {
				homeFragment = (HomeFragment) hfragment;
			}
		}
		if (mineFragment == null) {
			Fragment mfragment = fragmentManager
					.findFragmentByTag("Mine");
			if (mfragment == null) {
				mineFragment = new MineFragment();
			} else {
				mineFragment = (MineFragment) mfragment;
			}
		}
		if (assistFragment == null) {
			Fragment hfragment = fragmentManager
					.findFragmentByTag("assist");
			if (hfragment == null) {
				assistFragment = new AssistFragment();
			} else {
				assistFragment = (AssistFragment) hfragment;
			}
		}

		// 显示当前Tab
		switch (currentTab) {
		case 1:
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			Fragment fragment = fragmentManager
					.findFragmentByTag("Main");
			// With no "Main" fragment in the manager it is added; otherwise the existing one
			// replaces the container content under the same tag.
			if (fragment == null) {
				if (homeFragment == null) {
					homeFragment = new HomeFragment();
				}
				transaction.add(R.id.fragment_root, homeFragment,
						"Main");
			} else {
				homeFragment = (HomeFragment) fragment;
				transaction.replace(R.id.fragment_root, homeFragment,
						"Main");
			}
			transaction.commit();
			break;

		default:
			break;
		}
	}

    /**
     * Sent only for a logged-in user; the result is handled in the GetOrderListRequest branch of
     * onRequestSuccess.
     */
    public void requestOrderList() {
        if (CAApplication.getInstance().getCurrentUser() != null) {
            sendRequestForClass(new GetOrderListRequest(),
                    OrderListItem.class);
        }
    }

	/**
	 * 加载车型树
	 */
	final void requestCarTree(){
		// The car tree is fetched for the stored service city; an empty value or the literal text
		// "null" means no city yet, so nothing is sent.
		String isOpen = Utils.getLastServiceCity();
		if(TextUtils.isEmpty(isOpen)||"null".equals(isOpen)){
			return;
		}
		GetCarTreeRequest req = new GetCarTreeRequest();

		req.setCity(isOpen);
		sendStringRequest(req, new BaseStringListener() {

			@Override
			public void onSuccess(String response) {
				applyCarTree(response);
				// Set only on success; errors just hide the waiting dialog and leave carTreeLoaded
				// false for the five-second check.
				carTreeLoaded = true;
			}
		}, new BaseErrorListener() {

			@Override
			public void onAuthFailuer(AuthFailureError e) {
				hideWaitingDialog();
			}

			@Override
			public void onBusinessException(int i) {
				hideWaitingDialog();
			}

			@Override
			public void onParseError(ParseError e) {
				hideWaitingDialog();
			}

			@Override
			public void onTimeout(TimeoutError e) {
				hideWaitingDialog();
			}
		});
	}

	/**
     * LBS回调
     */
    class MyListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
        	 // Only the first fix is used: the stored position and home-data request happen once,
        	 // and later fixes are ignored while locationReceived stays true.
        	 if(!locationReceived){
                 locationReceived = true;
                 Utils.setLastLatLng(MainActivity.this, location.getLatitude(), location.getLongitude());
        		 requestHomeDataByLocation(location.getLatitude(), location.getLongitude());
        	 }
        }
	}

    boolean locationClientStarted = false;

    boolean locationReceived = false;

    boolean homeDataLoaded = false;
    boolean carTreeLoaded = false;
    boolean cityListLoaded = false;

    /**
     * 根据经纬度加载首页数据
     */
    private void requestHomeDataByLocation(double lat,double lng){
    	GetHomeDataByLBSRequest req = new GetHomeDataByLBSRequest();

    	req.setLat(lat);
    	req.setLng(lng);

    	sendJsonRequest(req, new BaseJOSNListener(req) {

			@Override
			public void onSuccess(BaseResponseEntity response) {
				GetHomeDataResponse _ditems = (GetHomeDataResponse) response;
	    		String locationCity = _ditems.getLocationCity();
	    		String serviceCity = _ditems.getServiceCity();
	    		ArrayList<GetHomeDataResponse.ADItem> items = _ditems.getAd();

	    		// Example: stored service city A and returned city B opens the dialog, and nothing
	    		// is saved until the user answers; a match saves the location city and home data
	    		// and requests the car tree. Errors are ignored, so homeDataLoaded stays false.
	    		if(!Utils.getLastServiceCity().equals(serviceCity)){
	    		    // 显示对话框，询问用户是否需要换城市
	    			showCityChangeDialog(locationCity, serviceCity,items, null);

	    		}else{
	    			Utils.setLocationCity(locationCity);
	    			DatabaseHelper.getInstance(MainActivity.this.getApplicationContext()).updateHomeData(_ditems.getAd(), serviceCity);
	    			requestCarTree();
	    			homeDataLoaded = true;
	    		}
			}
		}, new BaseErrorListener() {

			@Override
			public void onAuthFailuer(AuthFailureError e) {
			}

			@Override
			public void onBusinessException(int i) {
			}

			@Override
			public void onParseError(ParseError e) {
			}

			@Override
			public void onTimeout(TimeoutError e) {
			}
		});
    }

    final void showCityChangeDialog(final String locationCity,final String serviceCity,final ArrayList<GetHomeDataResponse.ADItem> items,final String carTree){
		// An empty or literal "null" service city, as with the all-null call from onCreate, means
		// no service nearby, so the positive button offers manual selection instead of switching.
		final boolean openSelectCity = TextUtils.isEmpty(serviceCity)||"null".equals(serviceCity);
		new AlertDialog.Builder(this)
		.setTitle("检测到地理位置发生变化")
		.setMessage(openSelectCity?"当前位置附近没有服务开通城市，是否手动选择城市？":"是否切换到当前城市？")
		.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(openSelectCity){
					// Request code 0 returns to onActivityResult, which refreshes the home
					// fragment on RESULT_OK.
					Intent intent = new Intent(MainActivity.this, SelectCityActivity.class);
					intent.putExtra("locationCity",locationCity);
					intent.putExtra("FROM", 2);
					startActivityForResult(intent, 0);
				}else{
					// Switching saves home data and both cities first, so the car tree below is
					// fetched or applied for the new city.
					DatabaseHelper.getInstance(MainActivity.this.getApplicationContext()).updateHomeData(items, serviceCity);
					Utils.setLocationCity(locationCity);
					Utils.setServiceCity(serviceCity);
					// 重新请求车型树
					if(carTree!=null){
						showWaitingDialog();
						applyCarTree(carTree);
					}else{
						showWaitingDialog();
						requestCarTree();
					}

					if(currentTab == 1 && homeFragment!=null){
						homeFragment.refreshLocationCity();
                        homeFragment.loadAdBanners();
					}
				}
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String lastCity = Utils.getLastServiceCity();
				// The dialog is shown only when a city is stored, since requestCarTree returns
				// early without one and nothing would hide it.
				if(!TextUtils.isEmpty(lastCity)&&!"null".equals(lastCity)){
					showWaitingDialog();
				}
				requestHomeDataByCity();		
				requestCarTree();
			}
		}).create().show();
    }

    /**
     * 获取城市列表
     */
    private void requestCity() {
        GetCityRequest req = new GetCityRequest();        
        sendJsonRequest(req, new BaseJOSNListener(req) {            
            @Override
            public void onSuccess(BaseResponseEntity response) {
            	// The flag is set before the response is stored, and the five-second check in
            	// onConnectivityChanged reads it.
            	cityListLoaded = true;
                GetCityResponse _ditems = (GetCityResponse) response;
                DatabaseHelper.getInstance(MainActivity.this).updateCityData(_ditems);
            }
        }, new BaseErrorListener() {
            
            @Override
            public void onTimeout(TimeoutError e) {
                showHintDialog("请求超时，正在重试");
            }
            
            @Override
            public void onParseError(ParseError e) {
                
            }
            
            @Override
            public void onAuthFailuer(AuthFailureError e) {
                
            }
            @Override
            public void onBusinessException(int i) {
                // Of the business error codes, only 410 produces a message; all others are
                // ignored.
                if(i==410){
                    showHintDialog("会话超时，请重新登录");
                }
            }
        });
    }

    /**
     * 根据服务开通城市加载首页数据
     */
    final void requestHomeDataByCity(){
    	GetHomeDataByCityRequest req = new GetHomeDataByCityRequest();

    	// Uses the stored service city, and the result is stored under that same city.
    	req.setCityName(Utils.getLastServiceCity());

    	sendJsonRequest(req, new BaseJOSNListener(req) {

			@Override
			public void onSuccess(BaseResponseEntity response) {
				GetHomeDataResponse _ditems = (GetHomeDataResponse) response;
	    		DatabaseHelper.getInstance(MainActivity.this.getApplicationContext()).updateHomeData(_ditems.getAd(),Utils.getLastServiceCity());
	    		homeDataLoaded = true;
	    		if(currentTab == 1 && homeFragment!=null)
	    		    homeFragment.loadAdBanners();
			}
		}, new BaseErrorListener() {

			@Override
			public void onAuthFailuer(AuthFailureError e) {
			}

			@Override
			public void onBusinessException(int i) {
				if(i==410){
					showHintDialog("会话超时，请重新登录");
				}
			}

			@Override
			public void onParseError(ParseError e) {
			}

			@Override
			public void onTimeout(TimeoutError e) {
			}
		});
    }

    /**
     * 应用车型树数据
     */
    private void applyCarTree(String response){
    	// The raw JSON is saved before parsing; the TypeToken keeps the element type, which a
    	// plain ArrayList class would lose.
    	Utils.saveCarTree(response);
    	Gson gson = new Gson();
    	Type type = new TypeToken<ArrayList<GetCarTreeResponseItem>>() {}.getType();
    	ArrayList<GetCarTreeResponseItem> carTree = gson.fromJson(response, type);
    	CAApplication.getInstance().setCarTree(carTree);
    	// Hides the waiting dialog shown by the city-change dialog paths before the home grid is
    	// rebuilt.
    	hideWaitingDialog();
    	if(currentTab == 1 && homeFragment!=null)
    	    homeFragment.setupGridPager();
    }

	private void updateOrderStat(GetOrderStatResponse response) {
        // Order statistics are dropped unless the Mine tab is current.
        if (currentTab == 2 && mineFragment != null) {
            mineFragment.showOrderStat(response);
        }
    }

    /**
     * 网络连接状态发生变化
     */
    @Override
    public void onConnectivityChanged() {
        // Nothing happens while offline or after start-up data is complete; each reconnect retries
        // only the stages still missing.
        if (isNetworkConnected()) {
            if (needGetData) {
				showWaitingDialog();
				if(!cityListLoaded)
					requestCity();
                // The client starts only when no fix has arrived and it is not already running, so
                // overlapping reconnects do not start it twice.
                if(!locationReceived && !locationClientStarted){
                    mLocClient.start();
					Log.i("TAG", "client is start");
                    locationClientStarted = true;
                }
                // After 5 * 1000 ms, 5 seconds: when all three stages are done, the home fragment
                // is notified and needGetData cleared, so later reconnects do nothing. Otherwise
                // the flag stays true for the next reconnect. The client is stopped either way, so
                // a fix arriving later is missed until the retry.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(locationReceived && cityListLoaded && carTreeLoaded){
                            onCarTreeLoaded();
                            hideWaitingDialog();
                            needGetData = false;
                        }
                        if(locationClientStarted){
                            mLocClient.stop();
                            locationClientStarted = false;
							Log.i("TAG", "client is stop");
                        }
                        hideWaitingDialog();
                    }
                }, 5 * 1000);
			}
        }

    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 0 comes from SelectCityActivity; code 0 off the home tab, or with another result,
		// falls through and ends in super.
		if(requestCode==0 && resultCode==RESULT_OK && currentTab == 1){
			// 更新服务城市
			homeFragment.refreshLocationCity();
            homeFragment.loadAdBanners();
			homeFragment.setupGridPager();
		}else if(requestCode==1 && resultCode==RESULT_OK && currentTab==1){
				//刷新车辆列表
			if(CAApplication.getInstance().getCurrentUser()!=null){
				loadMyCars();
			}
		}else if(requestCode==Constants.REQUEST_PAY_CODE && resultCode==RESULT_OK){
			// pay_result "0" and "-1" both open the order list for the returned order_id; other
			// values do nothing, and data must be non-null.
			if(data.getStringExtra("pay_result").equals("0")){
				Intent intent=new Intent(this,MyOrderListActivity.class);
				intent.putExtra("order_id",data.getStringExtra("order_id"));
				startActivity(intent);
			}else if(data.getStringExtra("pay_result").equals("-1")){
				Intent intent=new Intent(this,MyOrderListActivity.class);
				intent.putExtra("order_id",data.getStringExtra("order_id"));
				startActivity(intent);
			}
		}else if(requestCode==3 && resultCode==0){
			MyUpdateAgent.forceUpdate();
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

    @Override
    public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response) {
        // 删车
        if (request instanceof DeleteCarRequest) {
            hideWaitingDialog();
            if ("0".equals(((SimpleStringResponse) response).getResponse())) {
                showHintResource(R.string.my_carstore_cannot_delete_car);
            } else {
                // 刷新车辆列表
                loadMyCars();
            }
        }
        // 保养建议
        else if (request instanceof CarMaintainceSolutionRequest) {
            hideWaitingDialog();
            CarMaintainceSolutionResponse res = (CarMaintainceSolutionResponse) response;

            Log.d("BUG", "request=" + request.getFullUrl());
            String json = new Gson().toJson(response, CarMaintainceSolutionResponse.class);
            for (int i = 0; i <= json.length() / 1000; i++) {
                int end = i * 1000;
                if ((i + 1) * 1000 > json.length()) {
                    end = json.length();
                }
            }
            // The solution travels as a bundle; car details are added only while the home fragment
            // is visible and has a current car. REQUEST_PAY_CODE routes the payment result back to
            // onActivityResult.
            Intent intent = new Intent(this, CarMaintainMainProductActivity.class);
            intent.putExtra("SOLUTION", res.toBundle());
            if(homeFragment.isVisible() && homeFragment.getCurrentCar()!=null){
            	intent.putExtra("typeId", homeFragment.getCurrentCar().getTypeId());
            	intent.putExtra("odo", homeFragment.getCurrentCar().getOdo());
            	intent.putExtra("roadDate", homeFragment.getCurrentCar().getRoadDate());
            	intent.putExtra("carId", res.getCarId());
            }
            startActivityForResult(intent, Constants.REQUEST_PAY_CODE);

        } else if (request instanceof GetOrderListRequest) {
            JSONArrayResponseEntity res = (JSONArrayResponseEntity) response;
            if (res == null || res.getList() == null) {
                return;
            }
            // The first order in state 2 sets both flags and updates the assist hint, then the
            // loop stops; the flags are cleared only on logout.
            for (Object item : res.getList()) {
                if (2 == ((OrderListItem) item).getState()) {
                    pendingOrderShown = true;
                    hasPendingOrder = true;
                    AssistFragment fragment = (AssistFragment) fragmentManager
                            .findFragmentByTag("assist");
                    if (fragment != null) {
                        fragment.updateHintVisibility();
                    }
                    break;
                }
            }

        } else if (request instanceof AddCarRequest) {
            // Adding a car reloads the list before the waiting dialog is hidden.
            loadMyCars();
            hideWaitingDialog();

        } else if (request instanceof GetMyCarsRequest) {
            // A loaded car list goes through onCarChanged, which refreshes now or defers to
            // onResume.
            onCarChanged();

        } else if (request instanceof GetOrderStatRequest) {
            updateOrderStat((GetOrderStatResponse) response);
        }
    }

	@Override
	public void onBackPressed() {
		// Exit needs two presses within 1 * 1000 ms: the first shows a toast and arms the flag,
		// and the delayed task disarms it.
		if (!backPressedOnce) {
			backPressedOnce = true;
			Toast.makeText(this, R.string.back_again, Toast.LENGTH_SHORT).show();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					backPressedOnce = false;
				}
			}, 1 * 1000);
		} else {
			super.onBackPressed();
		}
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate to restore the tab.
        outState.putInt("current", currentTab);
    }
}
