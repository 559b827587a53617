/*
 * Runs the screen for booking a car maintenance appointment for one care item. onCreate fills the
 * item name and prices from a bundle extra, or reads only a product id, and then sends a quota
 * request. onRequestSuccess passes that reply to fillReserveForm, which prefills the contact
 * fields and builds one card per store through populateStores. The date and time popups read that
 * store's daily quota lists through the shared fields selectedStore, selectedDay, selectedTime and
 * timeSelected, so reserveResponse must arrive before the lists show anything. submitReserve
 * validates the form and sends the booking, and the success of that request returns an
 * EmbbedCareItem bundle as the activity result and finishes.
 */
package cn.pritevex.app.activity.carmaintain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.main.SelectProvinceActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.carservice.ApplyCareReserveRequest;
import cn.pritevex.app.entity.request.carservice.ReserveSubmitRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.SimpleStringResponse;
import cn.pritevex.app.entity.response.carservice.ApplyCareReserveResponse;
import cn.pritevex.app.entity.response.carservice.CareItem;
import cn.pritevex.app.entity.response.carservice.EmbbedCareItem;
import cn.pritevex.app.view.Title;
import cn.pritevex.app.volleywrapper.L2ImageCache;
import cn.pritevex.app.volleywrapper.VolleyWrapper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Relies on inherited helpers (setupTitle, request dispatch, waiting and hint dialogs, keyboard
 * hiding) that are called here but not defined in this class.
 */
public class ReserveMaintainceActivity extends BaseActivity {

	private ImageView carImage;
	private TextView brandNameView;
	private TextView provinceView;
	TextView dateView;
	TextView timeView;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	private CareItem careItem;
	private EditText fullNameInput;
	private EditText mobileInput;
	private EditText cardNumberInput;
	/**
	 * Inflated once on first use and reused. Each showTimePopup call attaches it to the root view,
	 * and cancel, a background tap or a successful pick removes it.
	 */
	View timePopup;
	/**
	 * Set to true only when a time slot is picked, and set back to false when a different day is
	 * picked, because slot indices belong to one day.
	 */
	boolean timeSelected = false;
	/**
	 * Start time of the chosen slot in "HH:mm" form. submitReserve joins it to the date text.
	 */
	String selectedTime;
	/**
	 * Holds -1 when no product id was supplied, and then no quota request is sent.
	 */
	private int productId;
	LinearLayout storeContainer;
	/**
	 * Kept in the same order as reserveResponse.getStores(), so one selectedStore index addresses
	 * both lists.
	 */
	List<String> storeIds = new ArrayList<String>();
	private TextView nameView;
	
	private TextView originPriceView;
	
	private TextView discountPriceView;
	/**
	 * Index of the checked store card, or -1 after the user unchecks it. It starts at 0 because
	 * populateStores draws the first card as checked.
	 */
	int selectedStore = 0;
	
	/**
	 * Index into the checked store's quota list, set from the date popup.
	 */
	int selectedDay = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_maintaince);
		requestQueue = VolleyWrapper.getRequestQueue();
		imageLoader = new ImageLoader(requestQueue, L2ImageCache.getInstance(this));
		// Tapping either of these two views hides the soft keyboard.
		findViewById(R.id.u).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
			}
		});
		findViewById(R.id.parent_reservemaintaince).setOnClickListener(
            new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    hideSoftKeyboard();
                }
            });
		nameView = (TextView) findViewById(R.id.name);
		originPriceView = (TextView) findViewById(R.id.origin_price);
		discountPriceView = (TextView) findViewById(R.id.discount_price);
		
		fullNameInput = (EditText) findViewById(R.id.fullname);
		mobileInput = (EditText) findViewById(R.id.mobile);
		cardNumberInput = (EditText) findViewById(R.id.cardnumber);
		bindEditTextFocus(fullNameInput);
		bindEditTextFocus(mobileInput);
		bindEditTextFocus(cardNumberInput);
		carImage = (ImageView) findViewById(R.id.image);
		brandNameView = (TextView) findViewById(R.id.brand_name);
		provinceView = (TextView) findViewById(R.id.province);
		dateView = (TextView) findViewById(R.id.date);
		timeView = (TextView) findViewById(R.id.time);
		// The same popup serves both fields: type 0 lists days and type 1 lists time slots of the
		// selected day.
		dateView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePopup(0);
			}
		});
		timeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePopup(1);
			}
		});

		// Matches the saved city against the full-name array and shows the entry at the same index
		// of the provinces array. Both arrays must therefore list provinces in the same order. If
		// nothing matches, the view keeps its layout text.
		String lastSelectedName = Utils.getLastServiceCity();
		if (!TextUtils.isEmpty(lastSelectedName)) {
			String[] fullNames = getResources().getStringArray(R.array.provenceFullnames);
			for (int i = 0; i < fullNames.length; i++) {
				if (fullNames[i].equals(lastSelectedName)) {
					provinceView.setText(getResources().getStringArray(R.array.provinces)[i]);
					break;
				}
			}
		}
		provinceView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReserveMaintainceActivity.this, SelectProvinceActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		storeContainer = (LinearLayout) findViewById(R.id.container);
		careItem = new CareItem();
		// There are two entry paths: a full care item in the "CAREITEM" bundle, or only an int
		// "PID" extra. Both send the same quota request when the id is not -1.
		Bundle bundle = getIntent().getBundleExtra("CAREITEM");
		if (bundle != null) {
			careItem.fromBundle(bundle);
			nameView.setText(careItem.getName());
			// Strikes through the original price so that it reads as replaced by the discount
			// price.
			originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			// Prints two decimals after a currency sign, e.g. 199.5 becomes "￥ 199.50".
			originPriceView.setText("￥ " + String.format("%.2f", careItem.getOldPrice()));
			discountPriceView.setText("￥ " + String.format("%.2f", careItem.getNewPrice()));
			// carInfo[0] is shown as the brand name and carInfo[1] is appended to the static
			// host's car image path.
			String[] carInfo = CAApplication.getInstance().getCarInfo(careItem.getCarId());
			if (carInfo != null) {
				brandNameView.setText(carInfo[0]);
				VolleyWrapper.loadJsonImage(PropertyHelper.getStaticHost() + "/customer/app/image/car/" + carInfo[1], null, carImage,
						cn.pritevex.app.R.drawable.car_default, cn.pritevex.app.R.drawable.car_default, carImage.getWidth(),
						carImage.getHeight());
			}
			productId = careItem.getProductId();
			if (productId != -1) {
				showWaitingDialog();
				ApplyCareReserveRequest req = new ApplyCareReserveRequest();
				// Sends the last stored latitude and longitude with the product id.
				double[] latLng = Utils.getLastLatLng(this);
				req.setLat(latLng[0]);
				req.setLng(latLng[1]);
				req.setProductId(productId);
				sendRequestWithDefaultJsonError(req);
			}
		} else {
			productId = getIntent().getIntExtra("PID", -1);
			if (productId != -1) {
				showWaitingDialog();
				ApplyCareReserveRequest req = new ApplyCareReserveRequest();
				double[] latLng = Utils.getLastLatLng(this);
				req.setLat(latLng[0]);
				req.setLng(latLng[1]);
				req.setProductId(productId);
				sendRequestWithDefaultJsonError(req);
			}
		}
		findViewById(R.id.reserve).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitReserve();
			}
		});
	}

	/**
	 * Opens the overlay list: type 0 lists days with their total remaining places, and type 1
	 * lists the 30-minute slots of selectedDay. Tapping an item updates the shared selection
	 * fields and closes the overlay.
	 */
	private void showTimePopup(final int type) {//type : 0 = date, 1 = time
		final ViewGroup group = (ViewGroup) findViewById(R.id.root);
		// Inflating with group as parent but without attaching gives the popup proper layout
		// params. A tap on its background closes it without changing anything.
		if (timePopup == null) {
			timePopup = getLayoutInflater().inflate(R.layout.reserve_maintaince_select_time, group, false);
			timePopup.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					applyTimeSelection(false, null, null);
				}
			});
		}
		group.addView(timePopup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		timePopup.bringToFront();
		// The map is keyed by store id. Each list holds one Quota per day, and each day holds time
		// entries with remaining counts.
		final Map<String, ArrayList<ApplyCareReserveResponse.Quota>> quotas;
		if (reserveResponse != null) {
			quotas = reserveResponse.getQuotas();
			// The popup is attached before these checks. With no response, no quotas, no stores or
			// no checked store it shows empty, and a tap on its background removes it.
			if (quotas == null || storeIds.size() <= 0 || selectedStore < 0) {
				return;
			}
		} else {
			return;
		}
		timePopup.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				applyTimeSelection(false, null, null);
			}
		});
		// A new adapter is set on every open, so the rows reflect the current selectedStore and
		// selectedDay.
		ListView listView = (ListView) timePopup.findViewById(R.id.list);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// Both lists read the quota list of the checked store. The time list also indexes
				// it by selectedDay, which the date list sets.
				if (type == 0) {
					String storeId = storeIds.get(selectedStore);
					ArrayList<ApplyCareReserveResponse.Quota> quota = quotas.get(storeId);
					if (quota != null && !quota.isEmpty()) {
						return quota.size();
					}
					return 0;
				} else if (type == 1) {
					String storeId = storeIds.get(selectedStore);
					ArrayList<ApplyCareReserveResponse.Quota> quota = quotas.get(storeId);
					if (quota != null && !quota.isEmpty()) {
						return quota.get(selectedDay).getTimes().size();
					}
					return 0;
				}
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return buildOptionLabel(position);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			// For a day row it sums the remaining places over all of that day's slots; slots with
			// 2, 0 and 3 left show "剩余名额 5" after the date and weekday. For a slot row it shows
			// start and end, e.g. "09:00 - 09:30", plus that slot's remaining count.
			public CharSequence buildOptionLabel(int position) {
				String label = "";
				if (type == 0) {
					String storeId = storeIds.get(selectedStore);
					ArrayList<ApplyCareReserveResponse.Quota> quota = quotas.get(storeId);
					if (quota != null && !quota.isEmpty()) {
						String date = quota.get(position).getDay();
						int timeSize = quota.get(position).getTimes().size();
						int total = 0;
						for (int i = 0; i < timeSize; i++) {
							total += quota.get(position).getTimes().get(i).getRemain();
						}
						label = date + " " + getWeekdayName(date) + "    剩余名额 " + total;
					}
				} else if (type == 1) {
					String storeId = storeIds.get(selectedStore);
					ArrayList<ApplyCareReserveResponse.Quota> quota = quotas.get(storeId);
					if (quota != null && !quota.isEmpty()) {
						String startTime = quota.get(selectedDay).getTimes().get(position).getTime();
						String endTime = calcEndTime(startTime);
						label = startTime + " - " + endTime + "    剩余名额 " + quota.get(selectedDay).getTimes().get(position).getRemain();
					}
				}
				return label;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Inflates a fresh row on every call instead of reusing convertView.
				TextView textView = (TextView) getLayoutInflater().inflate(R.layout.select_time_item, parent, false);
				textView.setText(buildOptionLabel(position));
				return textView;
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int menuIndex, long arg3) {
				// A day whose slots add up to zero is refused with a hint, and the popup stays
				// open. Moving to another day clears the chosen time, because the old slot index
				// may not exist on the new day.
				if (type == 0) {
					int zeroQuota = 0;
					String storeId = storeIds.get(selectedStore);
					ArrayList<ApplyCareReserveResponse.Quota> quota = quotas.get(storeId);
					int size = quota.get(menuIndex).getTimes().size();
					for (int i = 0; i < size; i++) {
						int remain = quota.get(menuIndex).getTimes().get(i).getRemain();
						zeroQuota += remain;
					}
					if (zeroQuota == 0) {
						showHintDialog("剩余名额为0，不可选");
						return;
					} else {
						if (selectedDay != menuIndex) {
							timeSelected = false;
							selectedTime = null;
							timeView.setText("");
						}
						selectedDay = menuIndex;
						dateView.setText(quota.get(menuIndex).getDay());
					}
				} else if (type == 1) {
					// Only the tapped slot's own remaining count decides whether it can be chosen.
					// The date text is rewritten too, so both fields show the same day.
					String storeId = storeIds.get(selectedStore);
					ArrayList<ApplyCareReserveResponse.Quota> quota = quotas.get(storeId);
					if (quota == null || quota.isEmpty()) {
						showHintDialog("剩余名额为0，不可选");
						return;
					}
					if (quota.get(selectedDay).getTimes().get(menuIndex).getRemain() == 0) {
						showHintDialog("剩余名额为0，不可选");
						return;
					} else {
						String startTime = quota.get(selectedDay).getTimes().get(menuIndex).getTime();
						String endTime = calcEndTime(startTime);
						timeView.setText(startTime + " - " + endTime);
						selectedTime = startTime;
						dateView.setText(quota.get(selectedDay).getDay());
						// timeSelected becomes true only here. The default time filled in by
						// populateStores therefore never passes validateForm on its own, and the
						// user must pick a slot.
						timeSelected = true;
					}
				}
				// Reached only after a valid pick; refused picks returned earlier and leave the
				// popup open.
				group.removeView(timePopup);
			}
		});
	}
	
	/**
	 * Hiding needs the window token of the focused view, so nothing happens when no view has
	 * focus.
	 */
	static public void hideSoftInput(Activity activity) { 
        InputMethodManager inputMethodManager = 
             (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE); 
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(
           focus.getWindowToken(), 0); 
   } 

	/**
	 * Always removes the popup. Only when selected is true does it also write the given date and
	 * time into the views and into selectedTime.
	 */
	private void applyTimeSelection(boolean selected, String date, String time) {
		ViewGroup group = (ViewGroup) findViewById(R.id.root);
		if (!selected) {
			group.removeView(timePopup);
		} else {
			group.removeView(timePopup);
			dateView.setText(date);
			timeView.setText(time);
			selectedTime = time;
		}
	}

	/**
	 * Accepts exactly 11 digits whose first three fall in the listed ranges; "13812345678"
	 * matches, while "12812345678" and ten-digit numbers fail. The pattern is compiled on each
	 * call.
	 */
	public static boolean isValidPhone(String mobiles) {
		Pattern p = Pattern.compile("^((13[0-9])|(14[57])|(15[0-35-9])|(17[6-8])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * Server values that are null, empty or the literal text "null" leave the field as the user or
	 * layout had it.
	 */
	private void fillReserveForm() {
		if (reserveResponse.getName() != null && !"".equals(reserveResponse.getName()) && !"null".equals(reserveResponse.getName())) {
			fullNameInput.setText(reserveResponse.getName());
		}
		if (reserveResponse.getMobile() != null && !"".equals(reserveResponse.getMobile()) && !"null".equals(reserveResponse.getMobile())) {
			mobileInput.setText(reserveResponse.getMobile());
		}
		if (reserveResponse.getCarNumber() != null && !"".equals(reserveResponse.getCarNumber()) && !"null".equals(reserveResponse.getCarNumber())) {
			// The first character of the plate goes to the province view and the rest to the
			// input, e.g. "粤B12345" becomes "粤" and "B12345". submitReserve joins them back the
			// same way.
			provinceView.setText(reserveResponse.getCarNumber().substring(0, 1));
			cardNumberInput.setText(reserveResponse.getCarNumber().substring(1));
		}
		// storeIds must be rebuilt before populateStores, which reads it by card index to find
		// each store's quotas.
		storeIds.clear();
		if (reserveResponse.getStores() != null) {
			for (ApplyCareReserveResponse.FourSStore store : reserveResponse.getStores()) {
				storeIds.add(store.getId());
			}
		}
		populateStores();
	}

	/**
	 * Parses "HH:mm", adds 30 minutes and formats back: "09:45" gives "10:15", and "23:45" gives
	 * "00:15" because only hours and minutes are printed. Any parse failure yields an empty
	 * string.
	 */
	final String calcEndTime(String startTime) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
		Calendar calendar = null;
		try {
			Date date = format.parse(startTime);
			calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.add(Calendar.MINUTE, 30);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return format.format(calendar.getTime());
	}

	/**
	 * Stays null until the quota request succeeds. The popups return early while it is null, and
	 * submit success reads its store list.
	 */
	ApplyCareReserveResponse reserveResponse;

	/**
	 * Adds one card per store to storeContainer in server order, so card index, store list index
	 * and storeIds index match.
	 */
	private void populateStores() {
		List<ApplyCareReserveResponse.FourSStore> stores = reserveResponse.getStores();
		if (stores != null && stores.size() > 0) {
			for (int i = 0; i < stores.size(); i++) {
				final int index = i;
				final ApplyCareReserveResponse.FourSStore store = stores.get(i);
				final RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.reserve_4s_item,
						(ViewGroup) findViewById(R.id.root), false);
				((TextView) layout.findViewById(R.id.name)).setText(store.getName());
				((TextView) layout.findViewById(R.id.addr)).setText("地址：" + store.getAddress());
				final TextView telView = ((TextView) layout.findViewById(R.id.tel));
				((TextView) layout.findViewById(R.id.tel)).setText("电话：" + store.getPhone());
				final NetworkImageView photoView = (NetworkImageView) layout.findViewById(R.id.photo);
				photoView.setImageUrl(PropertyHelper.getStaticHost() + store.getThumb(), imageLoader);
				final View expandPanel = layout.findViewById(R.id.view);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Only cards after the first get a top margin, which spaces them apart.
				if (i != 0) {
					params.topMargin = getResources().getDimensionPixelOffset(R.dimen.d_24px);
				}
				storeContainer.addView(layout, params);
				ImageView checkImage = ((ImageView) layout.findViewById(R.id.check));
				if (i == 0) {
					checkImage.setImageResource(R.drawable.select_car_check);
				}
				// Tapping the checked card unchecks it and sets selectedStore to -1. Tapping
				// another card checks it and unchecks every other card.
				checkImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						for (int j = 0; j < storeContainer.getChildCount(); j++) {
							ImageView ci = (ImageView) storeContainer.getChildAt(j).findViewById(R.id.check);
							if (j == index) {
								ci.setImageResource(index == selectedStore ? R.drawable.select_car_nocheck : R.drawable.select_car_check);
								selectedStore = index == selectedStore ? -1 : index;
								// A day index past the newly checked store's days goes back to its
								// first day.
								ArrayList<ApplyCareReserveResponse.Quota> days = reserveResponse.getQuotas() != null ? reserveResponse.getQuotas().get(store.getId()) : null;
								if (days != null && selectedDay >= days.size()) {
									selectedDay = 0;
								}
							} else
								ci.setImageResource(R.drawable.select_car_nocheck);
						}
					}
				});
				final View expandButton = layout.findViewById(R.id.expand);
				// The tag holds the expanded flag and starts as false. Expanding sets the card
				// height to d_380px and shows the panel, photo and phone; collapsing sets d_200px
				// and hides them.
				expandButton.setTag(false);
				expandButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean expanded = (Boolean) v.getTag();
						if (!expanded) {
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
							params.height = getResources().getDimensionPixelOffset(R.dimen.d_380px);
							layout.setLayoutParams(params);
							expandPanel.setVisibility(View.VISIBLE);
							photoView.setVisibility(View.VISIBLE);
							telView.setVisibility(View.VISIBLE);

						} else {
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
							params.height = getResources().getDimensionPixelOffset(R.dimen.d_200px);
							layout.setLayoutParams(params);
							expandPanel.setVisibility(View.GONE);
							photoView.setVisibility(View.GONE);
							telView.setVisibility(View.GONE);
						}
						v.setTag(!expanded);
					}
				});
				// Tapping the expanded panel opens the shop details for this store, identified by
				// the "storeId" extra.
				expandPanel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent ( ReserveMaintainceActivity.this ,TheFourSShopActivity.class);
						intent.putExtra("storeId",  store.getId());
						startActivity( intent);
					}
				});
				// Every store with quota data writes its first day and first slot into the date
				// and time fields, so the last such store in the list leaves the shown defaults.
				// timeSelected stays false until the user picks a slot.
				Map<String, ArrayList<ApplyCareReserveResponse.Quota>> quotas = reserveResponse.getQuotas();
				if (quotas != null && storeIds.size() > 0) {
					ArrayList<ApplyCareReserveResponse.Quota> quota = quotas.get(storeIds.get(i));
					if (quota != null && quota.size() > 0) {
						dateView.setText(quota.get(0).getDay());
						List<ApplyCareReserveResponse.Quota.QuotaData> datas = quota.get(0).getTimes();
						if (datas.size() > 0) {
							String startTime = datas.get(0).getTime();
							String endTime = calcEndTime(startTime);
							timeView.setText(startTime + " - " + endTime);
							selectedTime = startTime;
						}
					}
				}
			}
		}
	}

	/**
	 * Checks run in a fixed order and only the first failure is toasted: name, mobile, plate, date
	 * and time, store, phone format, then whether a slot was picked.
	 */
	private boolean validateForm() {
		boolean valid = false;
		if (fullNameInput.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
		} else if (mobileInput.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入手机", Toast.LENGTH_SHORT).show();
		} else if (cardNumberInput.getText().toString().trim().equals("") || provinceView.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入车牌", Toast.LENGTH_SHORT).show();
		}  else if (selectedTime == null || dateView.getText().toString().trim().equals("") || selectedTime.trim().equals("")) {
			Toast.makeText(this, "请输入时间", Toast.LENGTH_SHORT).show();
		} else if (selectedStore == -1) {
			Toast.makeText(this, "请选择4S店", Toast.LENGTH_SHORT).show();
		} else if (!isValidPhone(mobileInput.getText().toString())) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		} else if (!timeSelected) {
			Toast.makeText(this, "请选择有剩余名额的时段", Toast.LENGTH_SHORT).show();
		} else
			valid = true;
		return valid;

	}

	/**
	 * Sends the booking with a date-time built as the date text, a space and the slot start time.
	 * The index guard skips sending when the checked store is out of range.
	 */
	final void submitReserve() {
		if (!validateForm()) {
			return;
		}
		if (selectedStore >= 0 && storeIds.size() > selectedStore) {
			showWaitingDialog();
			ReserveSubmitRequest req = new ReserveSubmitRequest();
			req.setCarNumber(provinceView.getText().toString() + cardNumberInput.getText().toString());
			req.setDateTime(dateView.getText() + " " + selectedTime);
			req.setStoreId(storeIds.get(selectedStore));
			req.setMobile(mobileInput.getText().toString());
			req.setName(fullNameInput.getText().toString());
			req.setProductId(productId);
			sendRequestWithDefaultError(req);
		}
	}

	/**
	 * Dispatches on the request type: the quota reply fills the form, and the booking reply builds
	 * the result and finishes.
	 */
	@Override
	public void onRequestSuccess(BaseRequestEntity requestData, BaseResponseEntity responseData) {
		hideWaitingDialog();
		if (requestData instanceof ApplyCareReserveRequest) {
			reserveResponse = (ApplyCareReserveResponse) responseData;
			fillReserveForm();
		} else if (requestData instanceof ReserveSubmitRequest) {
			// The booking reply's text is stored as the reservation code.
			String reserveCode = ((SimpleStringResponse) responseData).getResponse();
			Intent intent = new Intent();
			EmbbedCareItem item = new EmbbedCareItem();
			item.setReserverName(fullNameInput.getText().toString());
			item.setReserverMobile(mobileInput.getText().toString());
			item.setReserveCarNumber(provinceView.getText().toString() + cardNumberInput.getText().toString());
			item.setReserveDate(dateView.getText().toString() + " " + selectedTime);
			item.setReserveCode(reserveCode);
			// Store details are read from getStores() by selectedStore, which matches the order
			// used for storeIds.
			if (reserveResponse.getStores() != null && reserveResponse.getStores().size() > selectedStore && selectedStore >= 0) {
				ApplyCareReserveResponse.FourSStore store = reserveResponse.getStores().get(selectedStore);
				item.setStoreAddress(store.getAddress());
				item.setStoreId(store.getId());
				item.setStoreName(store.getName());
				item.setStorePhone(store.getPhone());
			}
			intent.putExtra("embbed_care_item", item.toBundle());
			this.setResult(Activity.RESULT_OK, intent);
			this.finish();
		}
	}

	@Override
	public void setupTitle(Title title) {
		title.setTitleText("预约保养");
		title.setButtonClickListener(0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
				finish();
			}
		});
	}

	/**
	 * Parses "yyyy-MM-dd" and maps the calendar day of week to the short Chinese weekday name
	 * shown in the day list. It returns an empty string only if no case matches.
	 */
	public String getWeekdayName(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Date day = sdf.parse(date, new ParsePosition(0));
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(day);
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			return "周日";
		case Calendar.SATURDAY:
			return "周六";
		case Calendar.MONDAY:
			return "周一";
		case Calendar.TUESDAY:
			return "周二";
		case Calendar.WEDNESDAY:
			return "周三";
		case Calendar.THURSDAY:
			return "周四";
		case Calendar.FRIDAY:
			return "周五";
		}
		return "";
	}

	/**
	 * Request code 0 is the province picker started from provinceView. Its "PROVINCE" extra is
	 * shown as is.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			String fullName = data.getStringExtra("PROVINCE");
			provinceView.setText(fullName);
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Walks the view tree recursively and makes each non-EditText view hide the keyboard on touch.
	 * The listener returns false, so the touch is still delivered to the view's normal handling.
	 */
	public void setupUI(View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText))
        {
            view.setOnTouchListener(new OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    hideSoftInput(ReserveMaintainceActivity.this);
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

}
