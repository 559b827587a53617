/*
 * Shows the user's cars from the application's car list in a gallery. For the car picked through
 * the selected callback, it shows the model, brand logo, road date, odometer and bought care
 * items. cars, selectedCar and carId are the shared state: showCar switches them, and
 * keepShownCarEdits writes the date and odo fields back into cars before the list is saved when
 * leaving by back or by the left title button. The delete and next buttons send a delete request
 * and a maintenance solution request, and onRequestSuccess handles their replies. A return from
 * the car selection screen triggers loadMyCars.
 */
package cn.pritevex.app.activity.mine;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.carmaintain.CarMaintainMainProductActivity;
import cn.pritevex.app.activity.selectcar.SelectCarFirstLevelActivity;
import cn.pritevex.app.adapter.GalleryViewAdapter;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.carservice.CarMaintainceSolutionRequest;
import cn.pritevex.app.entity.request.carservice.DeleteCarRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.SimpleStringResponse;
import cn.pritevex.app.entity.response.carservice.CarMaintainceSolutionResponse;
import cn.pritevex.app.entity.response.userservice.SignupResponse.UserCarEntity;
import cn.pritevex.app.entity.response.userservice.SignupResponse.UserCarEntity.Cares;
import cn.pritevex.app.view.MyCarItemView;
import cn.pritevex.app.view.Title;
import cn.pritevex.app.volleywrapper.L2ImageCache;
import cn.pritevex.app.volleywrapper.PostJsonGetImageLoader;
import cn.pritevex.app.volleywrapper.VolleyWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyCarStoreActivity extends BaseActivity{
	
	private Title title;
	EditText odoEdit;
	EditText helpEdit;
	TextView dateText;
	TextView modelText;
	Gallery gallery;
	ImageView carLogo;
	ListView carList;
	List<UserCarEntity> cars;
	private View dataView;
	private View noDataView;
	/**
	 * Id of the car currently displayed, -1 before any car is shown; showCar compares against it
	 * so that passing the same car again changes nothing.
	 */
	int carId = -1;
	/**
	 * The shown car object, read by the next button, by the solution reply and by
	 * keepShownCarEdits, which does nothing while it is null.
	 */
	UserCarEntity selectedCar = null;
	
	static class BuyHistoryItem {
	}
	
	/**
	 * Fills the detail views only when car's id differs from carId, so reselecting the shown car
	 * keeps whatever odo and date were typed. The logo request uses carLogo's current width and
	 * height as its target size.
	 */
	private void showCar(final UserCarEntity car) {
		if (cars == null) {
			cars = CAApplication.getInstance().getUserCars();
		}
		if (car.getId() != carId) {
			// keep the odo and road date entered for the previously shown car
			keepShownCarEdits();
			
			selectedCar = car;
			carId = car.getId();
			modelText.setText(car.getCarType().getAlias());
			// Clears the previous car's logo so it is not left on screen while the new one loads.
			carLogo.setImageResource(0);
			// logo
			new PostJsonGetImageLoader(VolleyWrapper.getRequestQueue(), L2ImageCache.getInstance(MyCarStoreActivity.this)).loadJsonImage(
					PropertyHelper.getStaticHost() + "/customer/app/image/car/" + car.getCarType().getBrandLogo(), null,
					PostJsonGetImageLoader.createFadeinImageListener(carLogo, R.drawable.car_default, R.drawable.car_default),
					carLogo.getWidth(), carLogo.getHeight());
			String roadDate = car.getRoadDate();
			// A missing road date, including the literal text "null", falls back to today
			// formatted as yyyy-MM-dd, so the date picker can later parse the fixed positions of
			// the text.
			if (roadDate == null || roadDate.trim().equals("") || roadDate.trim().equals("null")) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(new Date());  
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
				roadDate = dateFormat.format(cal.getTime());
			}
			dateText.setText(roadDate);
			// A negative odo is shown only as a hint and the field stays empty; keepShownCarEdits
			// then reads that empty field as 0.
			if (car.getOdo() >= 0) {
				odoEdit.setText(car.getOdo() + "");
			} else {
				odoEdit.setText("");
				odoEdit.setHint(car.getOdo() + "");
			}
			ArrayList<Cares> buyHistory = car.getCares();
			List<Map<String, String>> data=new ArrayList<Map<String, String>>();
			// Each care item becomes one row map keyed date, item and used. A state above 1 shows
			// the used label: state 2 reads as used, state 1 as unused.
			for (Cares care : buyHistory) {
				Map<String, String> map=new HashMap<String, String>();
				map.put("date", care.getBuyDate());
				map.put("item", care.getName());
				map.put("used", care.getState()>1?getResources().getString(R.string.my_carstore_buy_item_used):getResources().getString(R.string.my_carstore_buy_item_unused));
				data.add(map);
			}
			
			carList.setAdapter(new SimpleAdapter(this,data,R.layout.my_carstore_buy_item,
					new String[]{"date","item","used"},
					new int[]{R.id.date,R.id.item,R.id.used}));
			
			android.widget.ListAdapter adapter = carList.getAdapter();
			int count = adapter.getCount();
			android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) carList.getLayoutParams();
			// The list is sized to hold every row so that it does not scroll on its own. The
			// height is count rows of d_150px plus count-1 gaps of d_20px; 3 rows give 3×d_150px +
			// 2×d_20px, and an empty list gives 0. The cast requires the list's parent to be a
			// LinearLayout.
			lp.height = count * getResources().getDimensionPixelSize(R.dimen.d_150px) + Math.max(count - 1, 0) * getResources().getDimensionPixelSize(R.dimen.d_20px);
			carList.setLayoutParams(lp);
		}
	}

	/**
	 * Runs for any returning request, including the add-car screen started with code 1, whatever
	 * the resultCode; the waiting dialog opened here is closed in onCarChanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		showWaitingDialog();
		loadMyCars();
	}
	
	/**
	 * Copies the odo and road date fields into the shown car's entry in cars, matched by id. When
	 * selectedCar is null no car is shown yet, so there is nothing to write back.
	 */
	private void keepShownCarEdits() {
		if (selectedCar == null || cars == null) {
			return;
		}
		String odoValue = odoEdit.getText().toString().trim();
		// An empty field counts as 0, and a number too long for an int keeps the stored odo.
		int odo;
		try {
			odo = Integer.valueOf(odoValue.equals("") ? "0" : odoValue);
		} catch (NumberFormatException e) {
			odo = selectedCar.getOdo();
		}
		String date = dateText.getText().toString();
		// Every entry with the matching id receives the edit, not just the first.
		for (UserCarEntity carEntity : cars) {
			if (carEntity.getId() == selectedCar.getId()) {
				carEntity.setOdo(odo);
				carEntity.setRoadDate(date);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// The shown car's edits are copied into cars before saving. The cast requires
		// getUserCars to return an ArrayList.
		super.onBackPressed();
		hideSoftKeyboard();
		keepShownCarEdits();
		CAApplication.getInstance().saveUserCars((ArrayList<UserCarEntity>) cars);
		finish();
	}
	
	@Override
	public void onRequestSuccess(BaseRequestEntity baseRequest, BaseResponseEntity response) {
		if (baseRequest instanceof DeleteCarRequest) {
			hideWaitingDialog();
			SimpleStringResponse sResponse = (SimpleStringResponse) response;
			// A reply of "0" means the server refused and shows the cannot-delete hint; any other
			// reply reloads the cars.
			if ("0".equals(sResponse.getResponse())) {
				this.showHintResource(R.string.my_carstore_cannot_delete_car);
			} else {
				loadMyCars();
			}
		} else if (baseRequest instanceof CarMaintainceSolutionRequest) {
			hideWaitingDialog();
			// The car id sent on comes from the response, but the type id comes from selectedCar.
			// Odo is passed as the int the product screen reads, the date as the field text.
			CarMaintainceSolutionResponse solutionResponse = (CarMaintainceSolutionResponse) response;
			Intent intent = new Intent(this, CarMaintainMainProductActivity.class);
			intent.putExtra("SOLUTION", solutionResponse.toBundle());
			intent.putExtra("typeId", selectedCar.getTypeId());
			intent.putExtra("odo", ((CarMaintainceSolutionRequest) baseRequest).getOdo());
			intent.putExtra("roadDate", dateText.getText().toString());
			intent.putExtra("carId", solutionResponse.getCarId());
			this.startActivity(intent);
		}
	}

	@Override
	public void setupTitle(Title title) {
		// Saves and closes in the same way as onBackPressed, except that super is not called.
		title.setButtonClickListener(0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyCarStoreActivity.this.hideSoftKeyboard();
				keepShownCarEdits();
				CAApplication.getInstance().saveUserCars((ArrayList<UserCarEntity>) cars);
				finish();
			}
		});
		title.setButtonText(1, "添加");
		title.setButtonClickListener(1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Request code 1; onActivityResult reloads the cars without checking the code.
				MyCarStoreActivity.this.startActivityForResult(new Intent(MyCarStoreActivity.this, SelectCarFirstLevelActivity.class), 1);
				
			}
		});
		title.setTitleText(R.string.mine_my_carstore);
		this.title = title;
	}

	@Override
	public void onCarChanged() {
		// Re-reads the list from the application and switches between the no-data and data views.
		// Only when cars exist does it ask the gallery adapter to reload, and it always closes the
		// waiting dialog.
		cars = CAApplication.getInstance().getUserCars();
		if (cars == null || cars.size() == 0) {
			noDataView.setVisibility(View.VISIBLE);
			dataView.setVisibility(View.GONE);
		} else {
			noDataView.setVisibility(View.GONE);
			dataView.setVisibility(View.VISIBLE);
			((GalleryViewAdapter)gallery.getAdapter()).reloadCars();
			((GalleryViewAdapter)gallery.getAdapter()).notifyDataSetChanged();
		}
		this.hideWaitingDialog();
	}

	/**
	 * Loads cars lazily and reports whether at least one exists; the delete button uses it to stop
	 * early on a null or empty list.
	 */
	final boolean hasCars() {
		if (cars == null) {
			cars = CAApplication.getInstance().getUserCars();
		}
		if (cars == null || cars.size() <= 0) {
			return false;
		}
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.my_carstore);
		dataView = findViewById(R.id.data);
		noDataView = findViewById(R.id.nodata);
		cars = CAApplication.getInstance().getUserCars();
		if (cars == null || cars.size() == 0) {
			noDataView.setVisibility(View.VISIBLE);
			dataView.setVisibility(View.GONE);
		} else {
			noDataView.setVisibility(View.GONE);
			dataView.setVisibility(View.VISIBLE);
		}
		
		setSelectedCallback(new MyCarItemView.ISelectedCallback() {
			
			@Override
			public void onCarSelected(MyCarItemView view) {
				// The item view's id is used as an index into cars, and indexes at or past the
				// list size are ignored.
				int selected = view.getId();
				if (cars == null) {
					cars = CAApplication.getInstance().getUserCars();
				}
				if (cars != null && cars.size() > selected) {
					showCar(cars.get(selected));
				}
			}
		});
		
		gallery = (Gallery) findViewById(R.id.mycars_scroll);
		gallery.setAdapter(new GalleryViewAdapter(this));
		// my model
		modelText = (TextView) this.findViewById(R.id.model);
		carLogo = (ImageView) findViewById(R.id.car_logo);
		// setup date
		dateText = (TextView) this.findViewById(R.id.date);
		// setup car list
		carList = (ListView) this.findViewById(R.id.list);
		carList.setSelector(android.R.color.transparent);
		findViewById(R.id.delete_car).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!hasCars()) {
					return;
				}
				// Re-reads the list and finds the shown car by carId. If no entry matches, isEmpty
				// stays false and the delete is refused.
				cars = CAApplication.getInstance().getUserCars();
				
				// only a car without any bought care items can be deleted
				boolean isEmpty = false;
				for (UserCarEntity car : cars) {
					if (car.getId() == carId) {
						isEmpty = car.getCares() == null || car.getCares().size() == 0;
					}
				}
				if (!isEmpty) {
					MyCarStoreActivity.this.showHintResource(R.string.my_carstore_cannot_delete_car);
					return;
				}
				AlertDialog dialog=new AlertDialog.Builder(MyCarStoreActivity.this)
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						MyCarStoreActivity.this.showWaitingDialog();
						DeleteCarRequest request = new DeleteCarRequest();
						// carId is read when Yes is tapped, so it is the car shown at that moment.
						request.setCarId(carId);
						MyCarStoreActivity.this.sendRequestWithDefaultError(request);
						
					}
				}).setNegativeButton("否",null)
				.setTitle("删除车辆确认")
				.setMessage("删除车辆将丢失该车所有车辆信息，您确定要删除吗？")
				.create();
				dialog.show();
			}
		});
		
		helpEdit = (EditText) findViewById(R.id.help_et);
		
		odoEdit = (EditText) this.findViewById(R.id.odo);
		odoEdit.setFilters(new InputFilter[]{new InputFilter() {
			
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// Drops any input that would put a 0 at the start of the field, so the odo never
				// has a leading zero: typing 0 into an empty field is dropped, while 10 is kept.
				// Returning null accepts the input unchanged.
				if (source.length() > 0) {
					if (source.charAt(0) == '0' && dstart == 0) {
						return "";
					}
				}
				return null;
			}
		}});
		
		findViewById(R.id.view_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helpEdit.requestFocus();
				if (selectedCar != null) {
					String brand = selectedCar.getCarType().getBrand();
					
					// An unsupported brand stops here with a hint and no request is sent.
					if (!CAApplication.getInstance().isBrandSupported(brand)) {
						showHintDialog("您选择的服务城市即将支持此品牌");
						return;
					}
					CarMaintainceSolutionRequest request = new CarMaintainceSolutionRequest();
					request.setLocationCity(Utils.getLastLocationCity());
					request.setServiceCity(Utils.getLastServiceCity());
					request.setRoadDate(dateText.getText().toString().trim());
					String odoValue = odoEdit.getText().toString().trim();
					// Text longer than six characters is rejected before parsing. An empty field
					// becomes 0 and fails the range check, and 600001 passes the length check but
					// fails the 600000 limit.
					if(odoValue.length() > 6) {
						showHintDialog("行驶里程输入过长");
					} else {
						int odo = Integer.valueOf(odoValue.equals("") ? "0" : odoValue);
						if (odo > 0 && odo <= 600000) {
							request.setOdo(odo);
							request.setTypeId(selectedCar.getTypeId());
							request.setCarId(selectedCar.getId());
							MyCarStoreActivity.this.sendRequestWithDefaultJsonError(request);
						} else {
							showHintDialog("行驶里程必须大于0且小于600000公里");
						}
					}
				}
			}
		});
		dateText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// roadDate is taken from the displayed date, so the picker starts there, or at
				// today when it is blank.
				roadDate = dateText.getText().toString();
				if (roadDate == null || roadDate.trim().equals("") || roadDate.trim().equals("null")) {
					Calendar cal = Calendar.getInstance();
					cal.setTime(new Date());  
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
					roadDate = dateFormat.format(cal.getTime());
				}
				// The picker's month is zero-based, so the month text is reduced by one; "03" at
				// positions 5–7 becomes 2. Parsing relies on the yyyy-MM-dd layout.
				DatePickerDialog dialog = new DatePickerDialog(MyCarStoreActivity.this, 
						dateSetListener, 
						Integer.valueOf(roadDate.substring(0,4)), 
						Integer.valueOf(roadDate.substring(5,7)) - 1, 
						Integer.valueOf(roadDate.substring(8,10)));
				DatePicker picker = dialog.getDatePicker();
				// Dates after the current moment can't be picked.
				picker.setMaxDate(System.currentTimeMillis());
				dialog.show();
			}
		});
	}

	/**
	 * Last date text read by the picker or written by dateSetListener.
	 */
	String roadDate;
	// every pick is applied; the flag is never cleared
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		boolean firstCall = true;
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			if (firstCall) {
				Calendar cal = Calendar.getInstance();
				// cal keeps the current time of day, but only the formatted date is used.
				cal.set(year, monthOfYear, dayOfMonth);
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
				roadDate = dateFormat.format(cal.getTime());  
				dateText.setText(roadDate);
			} else {
				firstCall = true;
			}
		}
	};
}
