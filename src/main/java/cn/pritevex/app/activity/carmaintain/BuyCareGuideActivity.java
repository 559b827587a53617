/*
 * Lets the user pick one of their cars, adjust its mileage and road date, and request a
 * maintenance solution, which opens CarMaintainMainProductActivity with the response. onCreate
 * wires every view before the first setCarListVisible call, which switches between the car gallery
 * and a grid pager depending on login state and whether the application holds any cars. Selecting
 * a car in the gallery fills the detail views and records selectedCar and selectedCarId, which the
 * solution and delete buttons then read. Server answers arrive in onRequestSuccess, which tells
 * the request types apart, and both the add-car and purchase flows reload the car list through
 * onActivityResult.
 */
package cn.pritevex.app.activity.carmaintain;

import android.app.AlertDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.selectcar.SelectCarFirstLevelActivity;
import cn.pritevex.app.adapter.GalleryViewAdapter;
import cn.pritevex.app.adapter.GridPagerAdapter;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.Constants;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.carservice.CarMaintainceSolutionRequest;
import cn.pritevex.app.entity.request.carservice.DeleteCarRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.SimpleStringResponse;
import cn.pritevex.app.entity.response.carservice.CarMaintainceSolutionResponse;
import cn.pritevex.app.entity.response.userservice.SignupResponse;
import cn.pritevex.app.entity.response.userservice.SignupResponse.UserCarEntity;
import cn.pritevex.app.view.MyCarItemView;
import cn.pritevex.app.view.MyCarItemView.ISelectedCallback;
import cn.pritevex.app.view.Title;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BuyCareGuideActivity extends BaseActivity {
	private Title titleBar;
	private ViewGroup carListLayout;
	private Gallery carGallery;
	private Button addCarButton;
	private Button deleteCarButton;
	private TextView brandNameView;
	TextView roadMilesView;
	TextView roadDateView;
	List<UserCarEntity> userCars;
	private ViewPager gridPager;
	String roadDate ;
	UserCarEntity selectedCar;
	/**
	 * The date listener is shared by the date dialog; the flag stays true, so every callback it
	 * receives writes the picked date.
	 */
	OnDateSetListener dateSetListener = new OnDateSetListener() {
        boolean skipNextDate = true;
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
            if(skipNextDate)
            {
                Calendar c = Calendar.getInstance();
                // DatePicker and Calendar both count months from zero, so monthOfYear is passed
                // through unchanged.
                c.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
                // Keeping the formatted text in roadDate lets RoadDateClickListener open the next
                // dialog at this same date.
                roadDate = sdf.format(c.getTime());
                roadDateView.setText(roadDate);
            }else {
                skipNextDate = true;
            }
		}
	};
	/**
	 * Switches between the car gallery and the grid pager; when logged in with no cars, the grid
	 * pager shows, as when logged out.
	 */
	private void setCarListVisible(boolean isloggedin) {
		if(isloggedin)
		{
			userCars = CAApplication.getInstance().getUserCars();
			if(userCars==null||userCars.size()==0){
				// The recursive call takes the else branch, so it recurses at most once.
				setCarListVisible(false);
				return;
			}
			gridPager.setVisibility(View.GONE);
			carListLayout.setVisibility(View.VISIBLE);
			((GalleryViewAdapter)carGallery.getAdapter()).reloadCars();
			((GalleryViewAdapter)carGallery.getAdapter()).notifyDataSetChanged();
			// The detail views are looked up again from carListLayout, which is now visible, so
			// showCarDetail writes into its current children.
			brandNameView = (TextView)carListLayout.findViewById(R.id.brand_name);
			roadMilesView = (TextView)carListLayout.findViewById(R.id.road_miles_content);
			roadDateView = (TextView)carListLayout.findViewById(R.id.road_date_content);
			carGallery.setSelection(0, true);
		}else{
			gridPager.setVisibility(View.VISIBLE);
			carListLayout.setVisibility(View.GONE);
		}
	}



 
	
	/**
	 * -1 means no car has been shown yet, so the first selection always fills the detail views.
	 */
	int selectedCarId=-1;
	private void showCarDetail(UserCarEntity carEntity) {
		// Selecting the car that is already shown does nothing, so mileage or a date the user has
		// typed for it is not overwritten.
		if ( carEntity.getId() != selectedCarId   )
		{
			selectedCarId = carEntity.getId() ;
			
			if (brandNameView!=null)
				brandNameView.setText(carEntity.getCarType().getAlias());
			if(roadMilesView!=null)
			{
				roadMilesView.setText(""+carEntity.getOdo());
			}
			if(roadDateView!=null)
			{
				String str = carEntity.getRoadDate();
                // An empty value or the literal text "null" falls back to today's date in
                // yyyy-MM-dd form.
                if(str==null || str.trim().equals("") || str.trim().equals("null")){
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
                    str = sdf.format(c.getTime());
                }
				roadDateView.setText(str);
			}
			selectedCar = carEntity;
			// Besides the field, setSelectedCar also records the car as the application's current
			// car.
			setSelectedCar(selectedCar);
		}
	}
	
	@Override
	public void onRequestSuccess(
			BaseRequestEntity requestEntity,
			BaseResponseEntity responseEntity) {
		 if(requestEntity instanceof CarMaintainceSolutionRequest)
		 {
			 hideWaitingDialog();
			 CarMaintainceSolutionResponse response = (CarMaintainceSolutionResponse)responseEntity;
			 Intent intent = new Intent(this,CarMaintainMainProductActivity.class);
			 intent.putExtra("SOLUTION", response.toBundle());
			 // For a logged-out user these values were just copied from the screen into
			 // selectedCar; for a logged-in user they are the car's stored values.
			 intent.putExtra("typeId",selectedCar.getTypeId());
			 intent.putExtra("odo", selectedCar.getOdo());
			 intent.putExtra("roadDate", selectedCar.getRoadDate());
			 intent.putExtra("carId", response.getCarId());
			 
			 // The result comes back in onActivityResult, which reloads the cars when it is
			 // RESULT_OK.
			 startActivityForResult(intent, Constants.REQUEST_PAY_CODE);
		 }
		 else if(requestEntity instanceof DeleteCarRequest)
		 {
			 hideWaitingDialog();
			 // "0" means the server refused the delete; otherwise the cars are reloaded.
			 if("0".equals(((SimpleStringResponse)responseEntity).getResponse())){
				 showHintResource(R.string.my_carstore_cannot_delete_car);
			 }else{
				 loadMyCars();
			 }
		 }
		
		
	}

	
	public void setSelectedCar(UserCarEntity carEntity) {
		selectedCar=carEntity;
		CAApplication.getInstance().setCurrentCar(carEntity);
	}

	/**
	 * Non-numeric input yields 0, which the range check in the solution button then rejects; for
	 * example "12a" gives 0 and is refused.
	 */
	private int parseOdo(String odo) {
		try {
			return Integer.parseInt(odo);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	@Override
	public void setupTitle(Title titleBar) {
		this.titleBar = titleBar;
		this.titleBar.setTitleText("PriteVex");
		titleBar.setButtonClickListener(0, new OnClickListener() {

			@Override
			public void onClick(View v) {
				BuyCareGuideActivity.this.finish();
			}
		});
		
	}
	@Override
	public void onUserLogin() {
		setCarListVisible(Utils.isLogin());
		titleBar.hideButton(1);
		
	}
	
	@Override
	public void onCarChanged() {
		// Passing true is harmless when no cars remain, because setCarListVisible falls back to
		// the grid pager.
		setCarListVisible(true);
	}



	@Override
	public void onUserLogout() {
		setCarListVisible(Utils.isLogin());
		titleBar.showButton(1);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		// The request code is not checked, so a RESULT_OK from either the add-car screen (code 1)
		// or the purchase screen reloads the list.
		if(resultCode == RESULT_OK)
		{
			loadMyCars();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_care_guide);
		 int height  = getResources().getDisplayMetrics().heightPixels;
		FrameLayout dataLayout = (FrameLayout) findViewById(R.id.home_data_section);
		ViewGroup.LayoutParams lp = dataLayout.getLayoutParams();
		 // The data section takes 37% of the screen height, truncated; a 1920-pixel screen gives
		 // 710 pixels (710.4 cut down).
		 lp.height = (int) (0.37 * height);
		 dataLayout.setLayoutParams(lp);
		carListLayout = (ViewGroup) findViewById(R.id.mycars_layout);
		brandNameView = (TextView)carListLayout.findViewById(R.id.brand_name);
		roadMilesView = (TextView)carListLayout.findViewById(R.id.road_miles_content);
		roadDateView = (TextView)carListLayout.findViewById(R.id.road_date_content);
		RoadDateClickListener roadDateListener = new RoadDateClickListener();
		// The listener is a static class, so it reaches the activity's date state through this
		// field, which must be set before any click.
		roadDateListener.activity = this;
		roadDateView.setOnClickListener(roadDateListener);
		findViewById(R.id.view_maintaince).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(selectedCar!=null)
				{
                    // Mileage is read from the view rather than the entity, so the number the user
                    // typed is what gets sent.
                    String odo = roadMilesView.getText().toString();
                    if(TextUtils.isEmpty(odo)){
                        Toast.makeText(BuyCareGuideActivity.this,"请输入行驶里程",Toast.LENGTH_SHORT).show();
                    }else if(parseOdo(odo)>=300000 || parseOdo(odo)<=0){
                        Toast.makeText(BuyCareGuideActivity.this,"里程必须大于0且小于300000公里",Toast.LENGTH_SHORT).show();
                    }else{
                        // parseInt cannot throw here, since parseOdo already returned a positive
                        // number for the same text.
                        int _odo = Integer.parseInt(odo);
                        String brand = selectedCar.getCarType().getBrand();
                        // An unsupported brand stops the flow with a hint dialog and sends no
                        // request.
                        boolean enable = CAApplication.getInstance().isBrandSupported(brand);
                        if(!enable){
                            showHintDialog("您选择的服务城市即将支持此品牌");
                            return;
                        }
                        CarMaintainceSolutionRequest request = new CarMaintainceSolutionRequest();
                        request.setLocationCity(Utils.getLastLocationCity());
                        request.setServiceCity(Utils.getLastServiceCity());
                        request.setRoadDate(roadDateView.getText().toString());
                        request.setOdo(_odo);
                        if(!Utils.isLogin()){
                            selectedCar.setRoadDate(roadDateView.getText().toString());
                            selectedCar.setOdo(_odo);
                        }
                        request.setTypeId(selectedCar.getTypeId());
                        request.setCarId(selectedCar.getId());

                        sendRequestWithDefaultJsonError(request);
                        // The waiting dialog is hidden again in onRequestSuccess once the solution
                        // or delete response arrives.
                        showWaitingDialog();
                    }
				}
			}});
		

		gridPager = (ViewPager) findViewById(R.id.gridpager);
		gridPager.setAdapter(new GridPagerAdapter(this));
		userCars = CAApplication.getInstance().getUserCars();
		setSelectedCallback(new ISelectedCallback() {
			
			@Override
			public void onCarSelected(MyCarItemView view) {
				// The item view's id is used as its index into userCars; the size check skips ids
				// beyond the list.
				int index = view.getId();
				if(userCars==null)
					userCars = CAApplication.getInstance().getUserCars();
				if(userCars!=null&&userCars.size()>index){
					UserCarEntity carEntity = userCars.get(index);
					showCarDetail(carEntity);
				}
				
			}
		});
		carGallery = (Gallery) findViewById(R.id.mycars_scroll);
		GalleryViewAdapter gAdapter = new GalleryViewAdapter(this);
		carGallery.setAdapter(gAdapter);
		addCarButton = (Button) findViewById(R.id.add_car);
		deleteCarButton = (Button)findViewById(R.id.del_car);
		addCarButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				startActivityForResult(new Intent(BuyCareGuideActivity.this,SelectCarFirstLevelActivity.class),
						1);
			}});
		
		deleteCarButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				// The list is scanned for the car whose id equals selectedCarId, so nothing
				// happens until a car has been shown.
				if(userCars==null)
					userCars = CAApplication.getInstance().getUserCars();
                if(userCars!=null){
                    for (final SignupResponse.UserCarEntity c:userCars){
                        if(c.getId()==selectedCarId){

                            // A car that still has unused maintenance items cannot be deleted; the
                            // user is told why and no confirmation appears.
                            if(c.getCares()!=null && c.getCares().size()>0){
                                showHintDialog("该车辆上有未使用的保养项目，暂时无法删除");
                                continue;
                            }

                            new AlertDialog.Builder(BuyCareGuideActivity.this).
                                    setPositiveButton("是", new DialogInterface.OnClickListener(){

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // selectedCarId is read when "是" is pressed, so the
                                            // request carries whichever car is selected at that
                                            // moment.
                                            showWaitingDialog();
                                            DeleteCarRequest request = new DeleteCarRequest();
                                            request.setCarId(selectedCarId);
                                            sendRequestWithDefaultError(request);
                                        }
                                    }).setNegativeButton("否",null).
                                    setTitle("删除车辆确认").setMessage("删除车辆将丢失该车所有车辆信息，您确定要删除吗？").create().show();
                        }
                    }

                }
			}});
		// A non-null but empty list triggers no call here, leaving both sections as the layout
		// inflated them.
		if(userCars!=null){
			if(userCars.size()!=0)
			{
				setCarListVisible(true);
			}
		}else{
			setCarListVisible(false);
		}
	}

	static class RoadDateClickListener implements OnClickListener {
		BuyCareGuideActivity activity;

		@Override
		public void onClick(View v) {
			// With no date picked yet, the dialog starts at today's date.
			if(activity. roadDate == null || activity. roadDate.trim().equals(""))
	        {
	            Calendar c = Calendar.getInstance();
	            c.setTime(new Date());
	            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
	            activity. roadDate = sdf.format(c.getTime());

	        }

	        // The substrings assume roadDate is in yyyy-MM-dd form: characters 0 to 4 give the
	        // year, 5 to 7 the month (minus one for the zero-based picker), and 8 to 10 the day.
	        DatePickerDialog dlg = new DatePickerDialog(activity, activity.dateSetListener, Integer.valueOf(activity.roadDate.substring(0,4)),
	                Integer.valueOf(activity.roadDate.substring(5, 7))-1,
	                Integer.valueOf(activity.roadDate.substring(8, 10)));
	        // Capping the picker at the current time keeps a future road date from being chosen.
	        dlg.getDatePicker().setMaxDate(System.currentTimeMillis());
	        dlg.show();

		}

	}
}
