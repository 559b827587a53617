/*
 * Collects the mileage and first-registration date for one car type, shows the car's logos, and
 * lists 4S stores for its brand in the last service city. It starts in one of two modes: from the
 * car-selection chain, where intent extras hold indices into the application's car tree, or with
 * "start_by_single_store", which uses the application's current car and locks the date. The
 * maintain button checks the mileage, caches the car and posts a CarMaintainceSolutionRequest. Its
 * success opens CarMaintainMainProductActivity, and a RESULT_OK from that screen closes this one
 * with RESULT_OK. Caching writes a slash-joined string to private SharedPreferences and, when
 * signed out in chain mode, also hands the car to the application as its user car.
 */
package cn.pritevex.app.activity.selectcar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.carmaintain.CarMaintainMainProductActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.carservice.AddCarRequest;
import cn.pritevex.app.entity.request.carservice.CarMaintainceSolutionRequest;
import cn.pritevex.app.entity.request.fours.GetFourSStoreListRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.JSONArrayResponseEntity;
import cn.pritevex.app.entity.response.carservice.CarMaintainceSolutionResponse;
import cn.pritevex.app.entity.response.carservice.GetCarTreeResponseItem;
import cn.pritevex.app.entity.response.userservice.SignupResponse;
import cn.pritevex.app.entity.response.userservice.SignupResponse.UserCarEntity;
import cn.pritevex.app.entity.response.washcar.FourSStoreItem;
import cn.pritevex.app.view.Title;
import cn.pritevex.app.volleywrapper.L2ImageCache;
import cn.pritevex.app.volleywrapper.PostJsonGetImageLoader;
import cn.pritevex.app.volleywrapper.VolleyWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SelectCarSetMileageActivity extends BaseActivity implements OnClickListener {

	private TextView brandName;
	private TextView seriesDesc;
	private EditText mileageEdit;
	private Button maintainButton;

	private ImageView logo1View;
	private ImageView logo2View;

	/** WEB服务返回的车辆品牌 */
	private String brand;
	/** WEB服务返回的车辆系列 */
	private String level2Name;
	/** WEB服务返回的车辆样式名 */
	private String level3Name;
	/** WEB服务返回的车辆具体车型信息 */
	private String level4Name;
	/**
	 * Car-type id, taken from the intent in chain mode or from the current car in single-store
	 * mode. It is sent in the solution request and leads the cached car string.
	 */
	private String typeId;

	/**
	 * Mileage text as of the last cacheCar call; it is set to "1" when empty or the literal
	 * "null", so saveUserCar can parse it.
	 */
	private String mileage;
	/**
	 * Positions in the application's car tree (brand, series, style, model). Each defaults to -1
	 * when the extra is absent, and any -1 makes onCreate finish.
	 */
	private int level1Index;
	private int level2Index;
	private int level3Index;
	private int level4Index;

	/**
	 * Year from the intent, stored in CarType and parsed with pattern "yyyy" to set the date
	 * picker's earliest date.
	 */
	private String year;
	private String alias;

	/** 选择车辆页面送过来的车标 */
	private String logo1;
	/** 选择车辆页面送过来的车型图片 */
	private String logo2;

	/**
	 * Filled with 4S stores once the GetFourSStoreListRequest response arrives.
	 */
	private ListView storeList;

	/**
	 * True when the intent extra asks for the current car: date editing is off and saveUserCar is
	 * skipped.
	 */
	private boolean startBySingleStore = false;
	TextView roadDateView;
	/**
	 * First-registration date as "yyyy-MM-dd". The date dialog reads its year, month and day from
	 * fixed character positions in this text.
	 */
	String roadDate;

	private boolean checked = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK from the started screen is passed on and this screen closes, whatever the
		// request code. Other result codes leave it open.
		if (Activity.RESULT_OK == resultCode) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {

		// Caches the current input first, so mileage and date typed since the last save are kept
		// before the cached-car branch below runs.
		cacheCar();

		// carSubmitted is set only after a maintenance solution arrives while signed in. It decides
		// which of the two cached-car methods runs; signed out, the car stays kept locally.
		if (Utils.isLogin()) {
			if (!CAApplication.carSubmitted)
				restoreCachedCar();
			else
				clearCachedCar();
		}

		// Back also reports RESULT_OK, so a caller such as SelectCarThirdLevelActivity finishes as
		// well instead of showing its list again.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Builds "typeId/mileage/roadDate/logo2", e.g. typeId "12" with an empty mileage field gives
	 * "12/1/<road date>/<logo2>". It is written under key CARSTRING_CACHE with a synchronous
	 * commit. In single-store mode logo2 is never assigned, so the last segment is the text
	 * "null".
	 */
	private void	cacheCar() {
		SharedPreferences privateSharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		mileage = mileageEdit.getText().toString();
		
		if(TextUtils.isEmpty(mileage) || "null".equals(mileage))
			mileage = "1";
		
		String carStringCache = typeId + "/" + mileage + "/" + roadDateView.getText().toString() + "/" + logo2;
		privateSharedPreferences.edit().putString("CARSTRING_CACHE", carStringCache).commit();

		// 保存用户车辆信息，当用户还没有登录时
		if (!Utils.isLogin() && !startBySingleStore) {
			saveUserCar();
		}
	}

	/**
	 * 保存用户车辆信息，当用户还没有登录时
	 * */
	private void saveUserCar() {

		// Builds a one-element list with id 0 for the car being edited and passes it to
		// setUserCars. level3Name and level4Name are not copied into CarType.
		List<UserCarEntity> userCars = new ArrayList<UserCarEntity>();
		// 创建新车
		UserCarEntity u = new UserCarEntity();
		u.setId(0);
		u.setTypeId(typeId);
		// mileage holds the text set by cacheCar just before this call.
		u.setOdo(Integer.parseInt(mileage));
		u.setRoadDate(roadDateView.getText().toString());
		// SignupResponse.UserCarEntity.CarType 存储车辆的具体信息
		UserCarEntity.CarType carType = new UserCarEntity.CarType();
		carType.setYear(year);
		carType.setAlias(alias);
		carType.setBrand(brand);
		carType.setTypeLogo(logo2);
		carType.setLevel2(level2Name);
		u.setCarType(carType);
		userCars.add(u);

		// 把当前车辆存为userCar
		CAApplication.getInstance().setUserCars(userCars);
	}

	/**
	 * Queries stores for the last service city and the car's brand. The GetFourSStoreListRequest
	 * branch of onRequestSuccess fills storeList and hides the waiting dialog shown here.
	 */
	private void loadFourSStores() {
		GetFourSStoreListRequest request = new GetFourSStoreListRequest();
		request.setCity(Utils.getLastServiceCity());
		request.setCarbrand(brand);

		sendRequestForClass(request, FourSStoreItem.class);
		showWaitingDialog();
	}

	/**
	 * Dispatches on the request type; each branch first hides the waiting dialog opened when its
	 * request was sent.
	 */
	@Override
	public void onRequestSuccess(BaseRequestEntity req, BaseResponseEntity resp) {

		if (req instanceof CarMaintainceSolutionRequest) {
			hideWaitingDialog();

			CarMaintainceSolutionResponse response = (CarMaintainceSolutionResponse) resp;
			// Tells broadcast receivers for "CA_USER_CAR_CHANGED" that the user's car changed.
			sendBroadcast(new Intent("CA_USER_CAR_CHANGED"));

			Intent intent = new Intent(this, CarMaintainMainProductActivity.class);
			intent.putExtra("SOLUTION", response.toBundle());
			intent.putExtra("typeId", typeId);
			// Reads the field again; onClick already checked that it parses and lies between 1 and
			// 599999.
			intent.putExtra("odo", Integer.valueOf(mileageEdit.getText().toString()));
			intent.putExtra("roadDate", roadDateView.getText().toString());
			intent.putExtra("carId", response.getCarId());

			// Set only when signed in, since onBackPressed consults it only then.
			if (Utils.isLogin()) {
				CAApplication.carSubmitted = true;
			}

			// Request code 888; onActivityResult acts on the result code alone.
			startActivityForResult(intent, 888);
		} else if (req instanceof AddCarRequest) {
			hideWaitingDialog();

			setResult(RESULT_OK);
			finish();
		} else if (req instanceof GetFourSStoreListRequest) {
			hideWaitingDialog();

			// The cast fits because loadFourSStores passed FourSStoreItem.class to
			// sendRequestForClass.
			storeList.setAdapter(new FourS_Adapter(((JSONArrayResponseEntity<FourSStoreItem>) resp).getList()));
		}
	}

	@Override
	public void setupTitle(Title title) {
		title.setTitleText(R.string.select_car_choose_date);
		// Button 0 hides the keyboard, then follows the back path so the car is cached and
		// RESULT_OK returned.
		title.setButtonClickListener(0, new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
				onBackPressed();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_car_set_mileage);
		// Reset on each creation so a submission from an earlier instance does not decide what
		// back does here.
		CAApplication.carSubmitted = false;

		// Tapping the root layout dismisses the soft keyboard.
		findViewById(R.id.linearlayout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
			}
		});
		
		storeList = (ListView) findViewById(R.id.list);

		brandName = (TextView) findViewById(R.id.brand_name);
		seriesDesc = (TextView) findViewById(R.id.series_desc);
		mileageEdit = (EditText) findViewById(R.id.mileageEdit);
		roadDateView = (TextView) findViewById(R.id.roadDate);
		maintainButton = (Button) findViewById(R.id.maintain_button);

		logo1View = (ImageView) findViewById(R.id.logo1);
		logo2View = (ImageView) findViewById(R.id.logo2);

		maintainButton.setOnClickListener(this);

		startBySingleStore = getIntent().getBooleanExtra("start_by_single_store", false);

		if (!startBySingleStore) {

			// Only chain mode lets the user pick a date; single-store mode never registers this
			// listener.
			roadDateView.setOnClickListener(this);

			typeId = getIntent().getStringExtra("typeId");

			level1Index = getIntent().getIntExtra("level1_index", -1);
			level2Index = getIntent().getIntExtra("level2_index", -1);
			level3Index = getIntent().getIntExtra("level3_index", -1);
			level4Index = getIntent().getIntExtra("level4_index", -1);

			logo1 = getIntent().getStringExtra("logo1");
			logo2 = getIntent().getStringExtra("logo2");

			year = getIntent().getStringExtra("year");
			alias = getIntent().getStringExtra("alias");

			// The model image loads before the index check below, so it may start even if the
			// screen then closes.
			VolleyWrapper.loadJsonImage(
						PropertyHelper.getStaticHost() + "/customer/app/image/car/" + logo2,
						null, logo2View, R.drawable.car_default, R.drawable.car_default,
						logo2View.getWidth(), logo2View.getHeight());

			// Any index still -1 shows "wrong selection index" and finishes; return skips
			// loadFourSStores.
			if (-1 == level1Index || -1 == level2Index || -1 == level3Index || -1 == level4Index) {
				Toast.makeText(this, "错误的选择序号", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}

			ArrayList<GetCarTreeResponseItem> carTree = CAApplication.getInstance().getCarTree();
			// If level1Index is beyond the tree, this block is skipped and brand stays null, yet
			// loadFourSStores still runs with it.
			if (level1Index > -1 &&  level1Index < carTree.size()) {
				
				// 获取WEB返回的 车的品牌，系列，具体车型(样式)，车型具体信息
				brand = carTree.get(level1Index).getName();
				level2Name = carTree.get(level1Index).getSubs().get(level2Index)
						.getName();
				
				// Any failure walking the third or fourth level is swallowed. The names keep
				// whatever was assigned before it, and the "null" checks below are skipped.
				try {
					level3Name = carTree.get(level1Index).getSubs()
							.get(level2Index).getSubs().get(level3Index)
							.getName();
					level4Name = carTree.get(level1Index).getSubs()
							.get(level2Index).getSubs().get(level3Index)
							.getSubs().get(level4Index).getName();
					
					// A literal "null" name from the service is shown as empty.
					if("null".equals(level3Name))
						level3Name = "";
					
					if("null".equals(level4Name))
						level4Name = "";
				} catch (Exception e) {
				}

				// Defaults the registration date to today in "yyyy-MM-dd".
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
				roadDate = simpleDateFormat.format(calendar.getTime());
				roadDateView.setText(roadDate);

				new PostJsonGetImageLoader(VolleyWrapper.getRequestQueue(), L2ImageCache.getInstance(this))
						.loadJsonImage(PropertyHelper.getStaticHost() + "/customer/app/image/car/" + logo1,
								null,
								PostJsonGetImageLoader.createFadeinImageListener(logo1View,
										R.drawable.car_default, R.drawable.car_default),
								logo1View.getWidth(),
								logo1View.getHeight());

				seriesDesc.setText(alias);

				// Saves the selection as soon as it is resolved, then confirms with the "car
				// saved" toast.
				cacheCar();
				Toast.makeText(this, "车辆已保存", Toast.LENGTH_SHORT).show();
			}
		} else {
			SignupResponse.UserCarEntity car = CAApplication.getInstance().getCurrentCar();

			if (null != car) {
				String roadDate = car.getRoadDate();
				// A blank or literal "null" stored date falls back to today.
				if (null == roadDate || roadDate.trim().equals("")
						|| roadDate.trim().equals("null")) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(new Date());
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd", Locale.CHINA);
					roadDate = simpleDateFormat.format(calendar.getTime());
				}
				this.roadDate = roadDate;

				// 设置 初次登记日期 TextView
				roadDateView.setText(this.roadDate);
				// The date is fixed in this mode; the view is disabled as well as not clickable.
				roadDateView.setClickable(false);
				roadDateView.setEnabled(false);

				// Element 1 of getCarLogos for the car's id is used as the logo path.
				String logo1 = CAApplication.getInstance().getCarLogos(car.getId())[1];

				new PostJsonGetImageLoader(VolleyWrapper.getRequestQueue(), L2ImageCache.getInstance(this))
						.loadJsonImage(PropertyHelper.getStaticHost() + "/customer/app/image/car/" + logo1,
								null,
								PostJsonGetImageLoader.createFadeinImageListener(logo1View,
										R.drawable.car_default, R.drawable.car_default),
								logo1View.getWidth(),
								logo1View.getHeight());

				typeId = car.getTypeId();

				// 车型品牌，用于查询4S店列表
				brand = car.getCarType().getBrand();
			} else {
				Toast.makeText(this, "获取到错误的车辆信息", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
		}
		
		// Reached in both modes once the car is resolved.
		loadFourSStores();
	}

	/**
	 * monthOfYear is zero-based, as Calendar.set expects, so no adjustment is needed before
	 * formatting back to "yyyy-MM-dd".
	 */
	OnDateSetListener dateSetListener = new OnDateSetListener() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, monthOfYear, dayOfMonth);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.CHINA);
			roadDate = simpleDateFormat.format(calendar.getTime());
			roadDateView.setText(roadDate);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maintain_button:
			CarMaintainceSolutionRequest request = new CarMaintainceSolutionRequest();
			request.setLocationCity(Utils.getLastLocationCity());
			request.setServiceCity(Utils.getLastServiceCity());

			// Checks run in order: empty text, zero, then range. For example 600000 shows the hint
			// string and nothing is sent, while 45000 becomes the odo.
			String content = mileageEdit.getText().toString();

			if (Utils.isNullText(content)) {
				Toast.makeText(this, "里程数不能为0", Toast.LENGTH_SHORT).show();
				return;
			}

			int miles = Integer.parseInt(content);

			if (0 == miles) {
				Toast.makeText(this, "里程数不能为0", Toast.LENGTH_SHORT).show();
				return;
			}
			if ((miles > 0) && (miles < 600000)) {
				request.setOdo(miles);
			} else {
				Toast.makeText(this, getString(R.string.selectcar_setmiles_hint), Toast.LENGTH_SHORT).show();
				return;
			}

			// Sends the date currently shown, which is either the default or the last picked date.
			request.setRoadDate(roadDateView.getText().toString());
			request.setTypeId(typeId);

			// Caches before sending, so the input survives if the user leaves while waiting for
			// the response.
			cacheCar();
			sendRequestWithDefaultJsonError(request);
			showWaitingDialog();
			break;
		case R.id.roadDate:
			// With no stored date, the dialog opens on today.
			if (roadDate == null || roadDate.trim().equals("")) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd", Locale.CHINA);
				roadDate = simpleDateFormat.format(calendar.getTime());
			}
			// Characters 0-4, 5-7 and 8-10 hold year, month and day. The month is lowered by one
			// because the picker counts months from 0, so "03" opens on index 2.
			DatePickerDialog dialog = new DatePickerDialog(
					SelectCarSetMileageActivity.this,
					dateSetListener,
					Integer.valueOf(roadDate.substring(0, 4)),
					Integer.valueOf(roadDate.substring(5, 7)) - 1,
					Integer.valueOf(roadDate.substring(8, 10)));
			// Dates after the current moment cannot be chosen.
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
			try {
				// The earliest date is January 1 of year, at midnight in the default time zone. A
				// parse failure is only logged, and the dialog opens without a minimum.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
				Date date = sdf.parse(year);
				long time = date.getTime();
				dialog.getDatePicker().setMinDate(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			dialog.show();
			break;
		}
	}

	/**
	 * Shows each store's name, address and thumbnail, keeping the row's views in a ViewHolder tag
	 * so recycled rows skip the lookups.
	 */
	class FourS_Adapter extends BaseAdapter {

		private List<FourSStoreItem> stores;

		public FourS_Adapter(ArrayList<FourSStoreItem> stores) {
			this.stores = stores;
		}

		private View createView() {
			View convertView = LayoutInflater.from(
					SelectCarSetMileageActivity.this).inflate(
					R.layout.item_miles_page, null);
			ViewHolder holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.img);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.address);

			convertView.setTag(holder);

			return convertView;
		}

		private void bindView(View convertView, int position) {

			ViewHolder holder = (ViewHolder) convertView.getTag();

			// position indexes the list handed over when the adapter was built; getCount bounds
			// it.
			FourSStoreItem item = stores.get(position);

			holder.nameView.setText(item.getName());
			holder.addressView.setText(item.getAddress());

			ImageView imageView = holder.imageView;

			VolleyWrapper.loadJsonImage(
					item.getThumbFullPath(),
					null, imageView, 0, 0,
					imageView.getWidth(), imageView.getHeight());
		}

		@Override
		public int getCount() {
			return stores.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the store object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when the list has no row to reuse; binding runs every time.
			if (null == convertView) {
				convertView = createView();
			}

			bindView(convertView, position);

			return convertView;
		}

		class ViewHolder {
			private ImageView imageView;
			private TextView nameView;
			private TextView addressView;
		}
	}
}
