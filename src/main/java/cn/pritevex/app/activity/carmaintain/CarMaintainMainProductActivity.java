/*
 * Shows a car-maintenance plan passed in as a bundle, lets the user choose between the current and
 * the next maintenance project, and submits the chosen items as an order. onCreate restores the
 * plan, marks default item selections, picks the starting project index and evaluates the first
 * VIP condition in a WebView; the page's alert comes back through onJsAlert and updates the active
 * fragment. Two CarMaintainThisTimeFragment instances are kept, and currentTab chooses which one
 * the handlers address. submitOrder builds a SubmitOrderRequest from projectIndex, the item and
 * VIP selections, the intent extras and the last located coordinates; success opens the payment
 * screen, and an OK result from it is passed back to the caller.
 */
package cn.pritevex.app.activity.carmaintain;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.Constants;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.order.SubmitOrderRequest;
import cn.pritevex.app.entity.request.userservice.GetMyCarsRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.JSONArrayResponseEntity;
import cn.pritevex.app.entity.response.carservice.CarMaintainceSolutionResponse;
import cn.pritevex.app.entity.response.userservice.SignupResponse;
import cn.pritevex.app.fragments.CarMaintainThisTimeFragment;
import cn.pritevex.app.view.Title;
import cn.pritevex.app.wxapi.WXPayEntryActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.util.ArrayList;

public class CarMaintainMainProductActivity extends BaseActivity implements OnClickListener {
	TextView maintainTip;
	TextView thisTimeMileage;
	TextView nextTimeMileage;
	private RelativeLayout discountRoot;
	private TextView doubleSelect;
	private Button submitButton;
	private FragmentManager fragmentManager;
	CarMaintainThisTimeFragment thisTimeFragment;
	CarMaintainThisTimeFragment nextTimeFragment;
	private WebView webView;
	public TextView originalPrice;
	public TextView discountPrice;
	
	/**
	 * Index into the solution's project list of the project treated as "this time"; initSolution
	 * may raise it to 1, the mileage tabs set it to 0 or 1 while currentTab is 0, and submitOrder
	 * reads it, with projectIndex + 1 as the next project.
	 */
	int projectIndex;
	private CarMaintainceSolutionResponse solution;
	LocationClient locationClient;
	/**
	 * Filled by the first location fix; until then both stay 0.0, and submitOrder sends "0.0".
	 */
	double latitude, longitude;
	private Title title;
	/**
	 * odo, roadDate, typeId and carId are copied from intent extras in onCreate and only forwarded
	 * into the order request; a carId of 0 means no car and is sent as null.
	 */
	private int odo;
	private String roadDate;
	private String typeId;
	private Integer carId;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_maintain_main_product);

		fragmentManager = getFragmentManager();
		maintainTip = (TextView) findViewById(R.id.maintain_tip);
		thisTimeMileage = (TextView) findViewById(R.id.this_time_mileage);
		nextTimeMileage = (TextView) findViewById(R.id.next_time_mileage);
		discountRoot = (RelativeLayout) findViewById(R.id.discount_root);
		doubleSelect = (TextView) findViewById(R.id.double_select);
		submitButton = (Button) findViewById(R.id.submit_order);
		originalPrice = (TextView) findViewById(R.id.orginal_price);
		discountPrice = (TextView) findViewById(R.id.discount_price);
		originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		findViewById(R.id.tips).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CarMaintainMainProductActivity.this,
						CarMaintainMainProductTipsActivity.class);
				startActivity(intent);
			}
		});

		thisTimeMileage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				thisTimeMileage.setTextColor(0xFF009CD6);
				nextTimeMileage.setTextColor(0xFFFFFFFF);
				String thisTimeText=thisTimeMileage.getText().toString();
				String nextTimeText=nextTimeMileage.getText().toString();
				// The tip repeats both tab titles and colours only the this-time title. The whole
				// text is first set white, then the span from the end of the five-character prefix
				// to the end of prefix plus title is set blue; for example, a title of "5000km"
				// covers characters 5 to 11.
				SpannableString spannableString=new SpannableString("您目前应做"+thisTimeText+"。但如果您已经提前做完此次保养，请选择"+nextTimeText);
				spannableString.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(0xFF009CD6), "您目前应做".length(), ("您目前应做"+thisTimeText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				maintainTip.setText(spannableString);
				// Only while currentTab is 0 does the choice move projectIndex, which submitOrder
				// uses; otherwise only nextTimeFragment's tab changes.
				if (currentTab == 0) {
					thisTimeFragment.setTabIndex(0);
					projectIndex = 0;
				} else {
					nextTimeFragment.setTabIndex(0);
				}
			}
		});

		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without login the order is not sent; showLocationAuthError is called instead and
				// the handler returns.
				if(!Utils.isLogin()){
					showLocationAuthError();
					return;
				}
				submitOrder();
			}
		});

		nextTimeMileage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				thisTimeMileage.setTextColor(0xFFFFFFFF);
				nextTimeMileage.setTextColor(0xFF009CD6);
				String thisTimeText=thisTimeMileage.getText().toString();
				String nextTimeText=nextTimeMileage.getText().toString();
				// Same colouring as the this-time tab, with the blue span covering the next-time
				// title after the four-character prefix.
				SpannableString spannableString=new SpannableString("您选择了"+nextTimeText+"。如果您"+thisTimeText+"还没做，请选择"+thisTimeText);
				spannableString.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(0xFF009CD6), "您选择了".length(), ("您选择了"+nextTimeText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				maintainTip.setText(spannableString);

				if (currentTab == 0) {
					thisTimeFragment.setTabIndex(1);
					projectIndex = 1;
				} else {
					nextTimeFragment.setTabIndex(1);
				}
			}
		});

		doubleSelect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setDiscountVisible(false);
			}
		});

		webView = (WebView) findViewById(R.id.web);
		// evaluateVip runs each VIP condition as a javascript: URL in this WebView, so JavaScript
		// must be enabled.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				if (message != null) {
					String[] params = message.split(",");
					if (params != null && params.length == 2
							&& ("true".equals(params[0]) || "false".equals(params[0]))) {
						boolean isSecondItemSelected = Boolean.parseBoolean(params[0]);
						// Integer.parseInt throws NumberFormatException if the second part is not
						// an integer.
						int index = Integer.parseInt(params[1]);
						updateCurrentFragment(isSecondItemSelected, index);
					}
				}
				result.confirm();
				return true;
			};

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
					JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		});

		// The solution must be restored before applyItemOptions and initSolution, which read it,
		// and initSolution must follow the WebView setup because it loads a script into it.
		Bundle bundle = getIntent().getBundleExtra("SOLUTION");
		solution = new CarMaintainceSolutionResponse();
		solution.fromBundle(bundle);

		applyItemOptions();

		initSolution();

		// Reads the projects at projectIndex and projectIndex + 1, so the list must hold at least
		// projectIndex + 2 entries by this point.
		thisTimeMileage.setText(String.valueOf(solution.getProjects().get(
				projectIndex).getTitle()));
		nextTimeMileage.setText(String.valueOf(solution.getProjects().get(
				projectIndex + 1).getTitle()));

		thisTimeMileage.setTextColor(0xFF009CD6);
		SpannableString spannableString=new SpannableString("您目前应做"+solution.getProjects().get(
				projectIndex).getTitle()+",但如果您已经提前做完此次保养，请选择"+solution.getProjects().get(
				projectIndex + 1).getTitle());
		spannableString.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(0xFF009CD6), "您目前应做".length(), ("您目前应做"+solution.getProjects().get(
				projectIndex).getTitle()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		maintainTip.setText(spannableString);
		
		odo = getIntent().getIntExtra("odo", 0);
		roadDate = getIntent().getStringExtra("roadDate");
		typeId = getIntent().getStringExtra("typeId");
		carId = getIntent().getIntExtra("carId", 0);

		locationClient = new LocationClient(this);
		// Takes a single fix: the listener stores the coordinates, saves them through
		// Utils.setLastLatLng and stops the client. onDestroy also stops it, which covers the case
		// where no fix arrived.
		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				Utils.setLastLatLng(CarMaintainMainProductActivity.this, latitude, longitude);
				locationClient.stop();
			}
		});
		locationClient.start();
		locationClient.requestLocation();
	}

	@Override
	protected void onDestroy() {
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * Forwards a VIP evaluation to whichever fragment currentTab selects; the boolean is the
	 * script's result for the VIP at index.
	 */
	private void updateCurrentFragment(boolean isSecondItemSelected, int index) {
		if (currentTab == 0) {
			thisTimeFragment.onVipShowingChanged(isSecondItemSelected, index);
		} else {
			nextTimeFragment.onVipShowingChanged(isSecondItemSelected, index);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// addFragments runs on every resume but creates and adds the fragments only the first
		// time, while thisTimeFragment is still null.
		addFragments();
	}

	/**
	 * A value of 0 makes the handlers address thisTimeFragment; any other value makes them address
	 * nextTimeFragment.
	 */
	int currentTab = 0;

	/**
	 * toBackRoot true shows discountRoot and false hides it. The active fragment gets
	 * switchThisTime and the other fragment gets the same value through setThisTime.
	 */
	private void setDiscountVisible(boolean toBackRoot) {
		if (currentTab == 0) {
			thisTimeFragment.switchThisTime(toBackRoot);
			nextTimeFragment.setThisTime(toBackRoot);
		} else {
			nextTimeFragment.switchThisTime(toBackRoot);
			thisTimeFragment.setThisTime(toBackRoot);
		}
		discountRoot.setVisibility(toBackRoot?View.VISIBLE:View.GONE);
	}

	private void initSolution() {
		// Start at the second project when the first one has neither mileage nor month
		if (solution != null && solution.getProjects() != null
				&& solution.getProjects().get(0) != null
				&& (solution.getProjects().get(0).getMileage() != 0 || solution.getProjects().get(0).getMonth() != 0)) {
			firstProjectChecked = true;
		}
		if (!firstProjectChecked) {
			projectIndex += 1;
		}

		// Evaluates only the first VIP's condition, with selection code 1 and price 100.0; its
		// alert result reaches onJsAlert.
		evaluateVip(0, true, 100.0d);

	}

	private int selectedIndex = 0;
	/**
	 * Sets each item's default selection from its option: 1 and 2 select, 3 and 4 deselect, and
	 * any other option keeps the item's current state. submitOrder later collects only selected
	 * items.
	 */
	private void applyItemOptions() {
		if (solution != null && solution.getProjects() != null) {
			for (CarMaintainceSolutionResponse.Project project : solution.getProjects()) {
				for (CarMaintainceSolutionResponse.Project.Item item : project.getItems()) {
					int option = item.getOption();
					if (option == 2) {
						item.setSelected(true);
					} else if (option == 3) {
						item.setSelected(false);
					} else if (option == 1) {
						item.setSelected(true);
					} else if (option == 4) {
						item.setSelected(false);

					}
				}
			}
		}
	}

	private void addFragments() {
		if (thisTimeFragment == null) {
			// thisTimeFragment starts at projectIndex and nextTimeFragment at 1. Only
			// thisTimeFragment is added to fragment_root (tag "Main"); nextTimeFragment is only
			// kept in its field.
			thisTimeFragment = CarMaintainThisTimeFragment.newInstance(projectIndex);
			nextTimeFragment = CarMaintainThisTimeFragment.newInstance(1);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.fragment_root, thisTimeFragment, "Main");
			transaction.commit();
		}

	}
	
	/**
	 * Builds the order from the active fragment's isThisTime flag and the activity's current
	 * state, then sends it; the reply arrives in onRequestSuccess.
	 */
	final void submitOrder(){
		
		boolean isThisTime = true;
		if (currentTab == 0) {
			isThisTime = thisTimeFragment.isThisTime();
		} else {
			isThisTime = nextTimeFragment.isThisTime();
		}
		SubmitOrderRequest request = new SubmitOrderRequest();
		ArrayList<String> items1 = new ArrayList<String>();
		ArrayList<String> items2 = new ArrayList<String>();
		ArrayList<Integer> vips = new ArrayList<Integer>();
		
		if (solution != null && solution.getProjects() != null) {
			// The current project is described by its month when that is non-zero, otherwise by
			// its mileage.
			if (solution.getProjects().get(projectIndex).getMonth() != 0) {
				request.setMonth1(solution.getProjects().get(projectIndex).getMonth());
			}else{
				request.setMileage1(solution.getProjects().get(projectIndex).getMileage());
			}
			// This-time orders send only the selected item ids of the current project, in items1,
			// and leave items2 empty.
			if(isThisTime){
				for (CarMaintainceSolutionResponse.Project.Item item : solution.getProjects().get(projectIndex)
						.getItems()) {
					if(item.isSelected()){
						items1.add(item.getId());
					}
				}
			}else{
				// Next-time orders need a following project; when there is none, both item lists
				// stay empty.
				if(projectIndex + 1 < solution.getProjects().size()){
					CarMaintainceSolutionResponse.Project p1 = solution.getProjects().get(projectIndex);
					CarMaintainceSolutionResponse.Project p2 = solution.getProjects().get(projectIndex+1);

					if (p2.getMonth() == 0) {
						request.setMileage2(p2.getMileage());
					}else{
						request.setMonth2(p2.getMonth());
					}
					// Items are paired by position, so p2 must have at least as many items as p1.
					// For example, if item 0 is selected in p1 only, its id goes to items1; if it
					// is selected in both, p1's id goes to items1 and p2's id goes to items2.
					for (int i = 0; i < p1.getItems().size(); i++) {
						CarMaintainceSolutionResponse.Project.Item item1 = p1.getItems().get(i);
						CarMaintainceSolutionResponse.Project.Item item2 = p2.getItems().get(i);
						
						if(!item1.isSelected() && !item2.isSelected()){
							continue;
						}
						
						if(item1.isSelected()){
							items1.add(item1.getId());
						}
						if(item2.isSelected()){
							items2.add(item2.getId());
						}
					}
				}
			}
			
			request.setItems1(items1);
			request.setItems2(items2);
			// A VIP is sent only if it is both selected and showing.
			for (CarMaintainceSolutionResponse.VIP vip : solution.getVips()) {
				if(vip.isSelected() && vip.isShowing()){
					vips.add(vip.getId());
				}
			}
			request.setVips(vips);
		}
		request.setOdo(odo);
		if(carId == 0){
			request.setCarId(null);
		}else{
			request.setCarId(carId);
		}
		request.setTypeId(typeId);
		request.setRoadDate(roadDate);
		request.setLatitude(String.valueOf(latitude));
		request.setLongitude(String.valueOf(longitude));
		request.setServiceCity(Utils.getLastServiceCity());
		request.setLocationCity(Utils.getLastLocationCity());

		// The waiting dialog stays up until onRequestSuccess hides it for the order reply.
		sendRequestWithDefaultJsonError(request);
		showWaitingDialog();
	
	}

	/**
	 * Builds a javascript: URL that evals the VIP's condition text into a function, calls it with
	 * 1 when the first item is selected (2 otherwise) and the price, then alerts the result and
	 * vipIndex joined by a comma. For example, vipIndex 0, first item selected and price 100.0
	 * call the function with (1,100.0) and alert something like "false,0". Nothing happens when
	 * there are no VIPs.
	 */
	public void evaluateVip(int vipIndex, boolean isFirstItemSelected, double price) {
		if (solution.getVips() != null && solution.getVips().size() > 0) {
			int isFirstItemSelectedInt = isFirstItemSelected ? 1 : 2;
			String jsonStr = "javascript:var v = (eval(\"(" + solution.getVips().get(vipIndex).getCondition() + ")\"))("
					+ isFirstItemSelectedInt + "," + price + "); " + "alert('' + v + ',' + " + vipIndex + ");";
			webView.loadUrl(jsonStr);
		}
	}
	
	public void evaluateAllVips(int indexStart, boolean isFirstItemSelected, double price) {
		// Returns without evaluating when there are no more than indexStart VIPs; otherwise each
		// VIP from index 0 is evaluated with the same selection and price.
		if (solution == null || solution.getVips() == null || solution.getVips().size() <= indexStart) {
			return;
		}
		int size = solution.getVips().size();
		for (int i = 0; i < size; i++) {
			evaluateVip(i, isFirstItemSelected, price);
		}
	}

	public CarMaintainceSolutionResponse getSolution() {
		return solution;
	}

	@Override
	public void setupTitle(Title title) {
		this.title = title;
		title.setTitleText("选择保养项目");
		title.setButtonClickListener(0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isThisTime = true;
				if (currentTab == 0) {
					isThisTime = thisTimeFragment.isThisTime();
				} else {
					isThisTime = nextTimeFragment.isThisTime();
				}
				if (isThisTime) {
					finish();
				} else {
					setDiscountVisible(true);
				}
			}
		});
		
		title.setButtonText(1,"提交");
		title.setButtonClickListener(1, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!Utils.isLogin()){
					showLocationAuthError();
					return;
				}
				submitOrder();	
			}
		});
	}
	
	@Override
	public void onCarRefresh() {
		// Requests the user's cars; onRequestSuccess takes the first one and submits the order
		// again.
		GetMyCarsRequest req=new GetMyCarsRequest();
		sendRequestForClass(req, SignupResponse.UserCarEntity.class);
	}

	private final int payRequestCode = Constants.REQUEST_PAY_CODE;
	@Override
	public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response) {
		if(request instanceof SubmitOrderRequest){
			// Hides the waiting dialog and opens the payment screen with the response bundle under
			// "ORDERINFO", waiting for its result.
			this.hideWaitingDialog();
			Intent intent = new Intent(CarMaintainMainProductActivity.this, WXPayEntryActivity.class);
			intent.putExtra("ORDERINFO", response.toBundle());
			startActivityForResult(intent, payRequestCode);
		}else if (request instanceof GetMyCarsRequest) {
			// Marks the cars as loaded and takes the first car's id when the list is non-empty;
			// otherwise carId keeps its previous value.
			CAApplication.myCarsLoaded=true;
			JSONArrayResponseEntity res=(JSONArrayResponseEntity) response;
			ArrayList<?> cars = res.getList();
			if(cars != null && cars.size() != 0){
				carId = ((SignupResponse.UserCarEntity) cars.get(0)).getId();
			}
			
			submitOrder();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the payment screen forwards pay_result and order_id to the caller
		// and finishes; any other result leaves this activity open.
		if(requestCode == payRequestCode){
			if(resultCode == RESULT_OK){
				Intent intent = new Intent();
				intent.putExtra("pay_result", data.getStringExtra("pay_result"));
				intent.putExtra("order_id", data.getStringExtra("order_id"));
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	@Override
	public void onBackPressed() {
		// When the active fragment is in this-time mode, back finishes; otherwise it calls
		// setDiscountVisible(true) and stays.
		boolean isThisTime = true;
		if (currentTab == 0) {
			isThisTime = thisTimeFragment.isThisTime();
		} else {
			isThisTime = nextTimeFragment.isThisTime();
		}
		if (isThisTime) {
			finish();
		} else {
			setDiscountVisible(true);
		}
	}
	/**
	 * Set by initSolution when the first project has a non-zero mileage or month; otherwise it
	 * stays false.
	 */
	private boolean firstProjectChecked = false;
	@Override
	public void onClick(View v) {
		// No view ids are handled here, so every click falls into the empty default branch.
		switch (v.getId()) {
		default:
			break;
		}
	}
}
