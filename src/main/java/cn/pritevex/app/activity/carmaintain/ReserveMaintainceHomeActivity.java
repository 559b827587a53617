/*
 * Lists maintenance care items for the user's cars, showing one selected car at a time, and lets
 * the user reserve, cancel or assess each item. onResume fetches every care item, and
 * onRequestSuccess dispatches on the request type. The first load sets the adapters and selects
 * the first car; later loads re-apply the current car with force. updateCar filters careItems into
 * displayedItems, which CareAdapter draws by item state, and shows either a coupon line (cached
 * per car type in maxCoupons) or the no-maintenance view. Reservations, cancellations and
 * assessments that succeed trigger a fresh GetAllCareItemRequest.
 */
package cn.pritevex.app.activity.carmaintain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.adapter.GalleryViewAdapter;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.carservice.CarMaintainceSolutionRequest;
import cn.pritevex.app.entity.request.carservice.GetAllCareItemRequest;
import cn.pritevex.app.entity.request.carservice.ReserveCancelRequest;
import cn.pritevex.app.entity.request.coupon.GetMyMaxCouponRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.JSONArrayResponseEntity;
import cn.pritevex.app.entity.response.SimpleStringResponse;
import cn.pritevex.app.entity.response.carservice.CarMaintainceSolutionResponse;
import cn.pritevex.app.entity.response.carservice.CareItem;
import cn.pritevex.app.entity.response.userservice.SignupResponse;
import cn.pritevex.app.view.MyCarItemView;
import cn.pritevex.app.view.Title;

import java.util.ArrayList;
import java.util.List;

public class ReserveMaintainceHomeActivity extends BaseActivity {
	/**
	 * Which fields are filled depends on the item state: label3, label4 and nextMileText are set
	 * only for states 2 and 3, and storeText and mileText only for states 1 to 3.
	 */
	class ViewHolder {
		public Button actionButton;
		public TextView mileText;
		public TextView nextMileText;
		public TextView primaryText;
		public TextView storeText;
		public TextView label3, label4;
	}

	/**
	 * amount keeps the server string unchanged; "0" means the coupon line is hidden.
	 */
	class MaxCoupon {
		String carTypeId;
		String amount;

		public MaxCoupon(String carTypeId, String amount) {
			this.carTypeId = carTypeId;
			this.amount = amount;
		}
	}

	/**
	 * Reads displayedItems directly, so updateCar must refill that list and then call
	 * notifyDataSetChanged for the rows to change.
	 */
	class CareAdapter extends BaseAdapter {

		/**
		 * Request code 0 makes onActivityResult reload all care items when the reservation screen
		 * returns RESULT_OK.
		 */
		private void startReserve(CareItem ci) {
			Intent intent = new Intent(ReserveMaintainceHomeActivity.this,
					ReserveMaintainceActivity.class);
			intent.putExtra("PID", ci.getProductId());
			intent.putExtra("CAREITEM", ci.toBundle());
			startActivityForResult(intent, 0);
		}

		@Override
		public int getCount() {
			return displayedItems.size();
		}

		@Override
		public Object getItem(int position) {
			return displayedItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CareItem item = (CareItem) getItem(position);
			ViewHolder holder = new ViewHolder();
			View itemView = createItemView(item.getState(), parent, holder);
			itemView.setTag(holder);
			bindItem(holder, item);
			// selectedCar is read when the row is tapped, not when it is bound. Request code 1
			// reloads the list on RESULT_OK.
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(ReserveMaintainceHomeActivity.this,
							CareDetailActivity.class);
					intent.putExtra("CAREITEM", item.toBundle());
					intent.putExtra("carBrand", selectedCar.getCarType()
							.getBrand());
					startActivityForResult(intent, 1);
				}
			});
			return itemView;
		}

		/**
		 * States 0 to 3 each pick their own layout and bind different view ids into the holder;
		 * for any other state itemView stays null.
		 */
		private View createItemView(int state, ViewGroup parent,
				ViewHolder holder) {
			View itemView = null;
			LayoutInflater inflater = getLayoutInflater();

			switch (state) {
			case 0:
				itemView = inflater.inflate(R.layout.care_unreserved, parent,
						false);
				holder.primaryText = (TextView) itemView.findViewById(R.id.title);
				holder.actionButton = (Button) itemView.findViewById(R.id.btn);
				break;
			case 1:
				itemView = inflater.inflate(R.layout.care_reserved, parent,
						false);
				holder.primaryText = (TextView) itemView.findViewById(R.id.code);
				holder.storeText = (TextView) itemView.findViewById(R.id.time);
				holder.mileText = (TextView) itemView.findViewById(R.id.store);
				holder.actionButton = (Button) itemView.findViewById(R.id.btn);
				break;
			case 2:
				itemView = inflater.inflate(R.layout.care_uncommented, parent,
						false);
				holder.primaryText = (TextView) itemView.findViewById(R.id.time);
				holder.storeText = (TextView) itemView.findViewById(R.id.store);
				holder.mileText = (TextView) itemView.findViewById(R.id.mile);
				holder.nextMileText = (TextView) itemView.findViewById(R.id.nextmile);
				holder.label3=(TextView)itemView.findViewById(R.id.t3);
				holder.label4=(TextView)itemView.findViewById(R.id.t4);
				holder.actionButton = (Button) itemView.findViewById(R.id.btn);
				break;
			case 3:
				itemView = inflater.inflate(R.layout.care_commented, parent,
						false);
				holder.primaryText = (TextView) itemView.findViewById(R.id.time);
				holder.storeText = (TextView) itemView.findViewById(R.id.store);
				holder.mileText = (TextView) itemView.findViewById(R.id.mile);
				holder.nextMileText = (TextView) itemView.findViewById(R.id.nextmile);
				holder.label3=(TextView)itemView.findViewById(R.id.t3);
				holder.label4=(TextView)itemView.findViewById(R.id.t4);
				holder.actionButton = (Button) itemView.findViewById(R.id.btn);
				break;
			}
			return itemView;
		}

		/**
		 * State 0 gets a reserve button, 1 a cancel button, 2 an assessment button that reloads on
		 * result, and 3 an assessment view opened without a result.
		 */
		private void bindItem(ViewHolder holder, final CareItem item) {
			switch (item.getState()) {
			case 0:
				holder.primaryText.setText(item.getName());
				holder.actionButton.setText("立即预约");
				holder.actionButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startReserve(item);
					}
				});
				break;
			case 1:
				holder.primaryText.setText(item.getReserveCode() + "");
				holder.storeText.setText(item.getReserveDatePeriod());
				holder.mileText.setText(item.getStore().getName());
				holder.actionButton.setText("取消预约");
				holder.actionButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmCancel(item);
					}
				});
				break;
			case 2:
				// realOdo arrives as a string. null or the literal "null" leaves odo at 0 and
				// shows a blank before the unit; otherwise it is parsed, e.g. "12000" with
				// mileagePeriod 5000 gives a next mileage of 17000公里.
				String rodo=item.getRealOdo();//记录实际保养里程数
				Integer odo=0;
				if(rodo!=null&&rodo.equals("null")==false)odo=Integer.valueOf(rodo);
				else rodo=" ";
				holder.label3.setText("保养里程：");
				holder.mileText.setText(rodo+"公里");
				Integer mileage = item.getMileage();
				// With no mileage interval (null or 0), the next maintenance date is shown instead
				// of a computed mileage.
				if(mileage==null||mileage==0){
					holder.label4.setText("下次保养时间：");
					holder.nextMileText.setText(item.getNextDate());
				}
				else{
					holder.label4.setText("下次保养里程：");
					holder.nextMileText.setText(""+(odo+item.getMileagePeriod())+"公里");
				}
				holder.primaryText.setText(item.getConsumeDate());
				holder.storeText.setText(item.getName()); 
				holder.actionButton.setText("去评价");
				holder.actionButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								ReserveMaintainceHomeActivity.this,
								FourSStoreAssessmentActivity.class);
						intent.putExtra("CAREITEM", item.toBundle());
						// Request code 1 makes a submitted assessment returning RESULT_OK refresh
						// the list, so the item can move to state 3.
						startActivityForResult(intent, 1);
					}
				});
				break;
			case 3:
				holder.actionButton.setText("已评价");
				holder.actionButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								ReserveMaintainceHomeActivity.this,
								FourSStoreAssessmentActivity.class);
						intent.putExtra("CAREITEM", item.toBundle());
						// Plain startActivity here, so returning from a finished assessment does
						// not trigger a reload.
						startActivity(intent);
					}
				});
				holder.primaryText.setText(item.getConsumeDate() + "");
				holder.storeText.setText(item.getName());
				rodo=item.getRealOdo();//记录实际保养里程数
				odo=0;
				if(rodo!=null&&rodo.equals("null")==false)odo=Integer.valueOf(rodo);
				else rodo=" ";
				holder.label3.setText("保养里程：");
				holder.mileText.setText(rodo+"公里");
				mileage = item.getMileage();
				if(mileage==null||mileage==0){
					holder.label4.setText("下次保养时间：");
					holder.nextMileText.setText(item.getNextDate());
				}
				else{
					holder.label4.setText("下次保养里程：");
					holder.nextMileText.setText(""+(odo+item.getMileagePeriod())+"公里");
				}
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes do the same full reload; any other result falls through to the base
		// class.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			showWaitingDialog();
			sendRequestForClass(new GetAllCareItemRequest(), CareItem.class);
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			showWaitingDialog();
			sendRequestForClass(new GetAllCareItemRequest(), CareItem.class);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	Gallery galleryView;

	TextView carModelView;
	View noMaintainceView;
	TextView couponView;

	/**
	 * -1 means no car has been applied yet; onRequestSuccess uses this to tell the first load from
	 * a reload.
	 */
	int selectedCarId = -1;

	/**
	 * careItems holds the server list for all cars, and displayedItems the subset for selectedCar.
	 */
	private List<CareItem> careItems;
	private List<CareItem> displayedItems = new ArrayList<CareItem>();

	private ListView listView;

	/**
	 * Cache of the largest coupon per car type, one slot per car, filled front to back in the
	 * order responses arrive.
	 */
	private MaxCoupon[] maxCoupons;

	/**
	 * Rebuilds the array from the current car count if onDestroy cleared it, then stores mc in the
	 * first empty slot; if every slot is taken, mc is not stored.
	 */
	private void addCoupon(MaxCoupon mc) {
		if (maxCoupons == null) {
			List<SignupResponse.UserCarEntity> cars = CAApplication.getInstance().getMyCars();
			if (cars != null && cars.size() > 0) {
				maxCoupons = new MaxCoupon[cars.size()];
			}
		}
		for (int i = 0; i < maxCoupons.length; i++) {
			if (maxCoupons[i] == null) {
				maxCoupons[i] = mc;
				break;
			}
		}
	}

	/**
	 * Linear scan that stops at the first empty slot, since addCoupon fills slots in order. It
	 * returns null when nothing is cached for carTypeId.
	 */
	private MaxCoupon findCoupon(String carTypeId) {
		if (maxCoupons == null) {
			return null;
		}
		for (int i = 0; i < maxCoupons.length; i++) {
			if (maxCoupons[i] == null) {
				return null;
			}
			if (maxCoupons[i].carTypeId.equals(carTypeId)) {
				return maxCoupons[i];
			}
		}
		return null;
	}

	private void confirmCancel(final CareItem item) {
		new AlertDialog.Builder(this).setTitle("取消预约？")
				.setMessage("确定取消预约吗？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelReserve(item);
					}
				}).setNegativeButton("否", null).create().show();
	}

	/**
	 * The reserve code is sent as a string. On success onRequestSuccess refetches the list rather
	 * than editing the item locally.
	 */
	private void cancelReserve(CareItem item) {
		ReserveCancelRequest r = new ReserveCancelRequest();
		r.setCode(String.valueOf(item.getReserveCode()));
		sendRequestWithDefaultError(r);
	}

	@Override
	public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response) {
		// The waiting dialog is hidden for every response type before dispatching.
		hideWaitingDialog();
		if (request instanceof GetAllCareItemRequest) {
			careItems = ((JSONArrayResponseEntity) response).getList();
			// On the first load the adapters are created once and the first car is applied. On
			// later loads updateCar is forced, because the car id is unchanged but careItems was
			// replaced.
			if (selectedCarId == -1) {
				listView.setAdapter(new CareAdapter());
				galleryView.setAdapter(new GalleryViewAdapter(this));
				galleryView.setSelection(0);
				List<SignupResponse.UserCarEntity> cars = CAApplication
						.getInstance().getMyCars();
				if (cars != null && cars.size() > 0) {
					selectCar(cars.get(0));
				}
			} else {
				if (selectedCar != null) {
					updateCar(selectedCar, true);
				}
			}
		} else if (request instanceof ReserveCancelRequest) {
			// Refetches after a cancellation so the item's new state is shown.
			showWaitingDialog();
			sendRequestForClass(new GetAllCareItemRequest(), CareItem.class);
		} else if (request instanceof CarMaintainceSolutionRequest) {
			CarMaintainceSolutionResponse r = (CarMaintainceSolutionResponse) response;
			// 检查是否在处理过程中车子被删除
			if (selectedCar != null && selectedCar.getId() == r.getCarId()) {
				Intent intent = new Intent(this, CarMaintainMainProductActivity.class);
				intent.putExtra("SOLUTION", response.toBundle());
				intent.putExtra("typeId", selectedCar.getTypeId());
				intent.putExtra("odo", selectedCar.getOdo());
				intent.putExtra("roadDate", selectedCar.getRoadDate());
				intent.putExtra("carId", r.getCarId());
				startActivity(intent);
			}
		} else if (request instanceof GetMyMaxCouponRequest) {
			// Shows the coupon text for the car that has no cares, then caches the amount by car
			// type so that reselecting the car does not query again.
			noMaintainceView.setVisibility(View.VISIBLE);
			String coupon = ((SimpleStringResponse) response).getResponse();
			if (coupon.equals("0")) {
				couponView.setVisibility(View.GONE);
			} else {
				couponView.setVisibility(View.VISIBLE);
				couponView.setText(Html
						.fromHtml("现在购买享受<font color=red>" + coupon
								+ "</font>元优惠"));
			}
			addCoupon(new MaxCoupon(((GetMyMaxCouponRequest) request)
					.getCarTypeId(), coupon));
		}
	}

	@Override
	public void setupTitle(Title title) {
		title.setTitleText("保养预约");
		title.setButtonClickListener(0,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_home);

		galleryView = (Gallery) findViewById(R.id.mycars_scroll);
		carModelView = (TextView) findViewById(R.id.car_model);
		noMaintainceView = findViewById(R.id.no_maintaince);
		couponView = (TextView) findViewById(R.id.coupon);
		listView = (ListView) findViewById(R.id.list);
		// Needs a selected car; an unsupported brand shows a hint and sends no request.
		findViewById(R.id.view_next).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (selectedCar != null) {
							String brand = selectedCar.getCarType().getBrand();
							if (!CAApplication.getInstance().isBrandSupported(brand)) {
								showHintDialog("您选择的服务城市即将支持此品牌");
								return;
							}
							showWaitingDialog();
							CarMaintainceSolutionRequest request = new CarMaintainceSolutionRequest();
							request.setLocationCity(Utils
									.getLastLocationCity());
							request.setServiceCity(Utils.getLastServiceCity());
							request.setRoadDate(selectedCar.getRoadDate());
							request.setOdo(selectedCar.getOdo());
							request.setTypeId(selectedCar.getTypeId());
							request.setCarId(selectedCar.getId());
							sendRequestWithDefaultJsonError(request);
						}
					}
				});
		// Sizes the coupon cache to the number of cars known at creation.
		List<SignupResponse.UserCarEntity> cars = CAApplication.getInstance().getMyCars();
		if (cars != null && cars.size() > 0) {
			maxCoupons = new MaxCoupon[cars.size()];
		}

		setSelectedCallback(new MyCarItemView.ISelectedCallback() {

			@Override
			public void onCarSelected(MyCarItemView v) {
				// The item view's id is used as the index into the car list; an index beyond the
				// list is ignored.
				int position = v.getId();
				List<SignupResponse.UserCarEntity> cars = CAApplication
						.getInstance().getMyCars();
				if (cars != null && cars.size() > position) {
					selectCar(cars.get(position));
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the coupon cache so it is rebuilt by addCoupon if the screen is used again.
		if (maxCoupons != null) {
			maxCoupons = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so the list is refreshed after returning from any other screen
		// as well.
		showWaitingDialog();
		sendRequestForClass(new GetAllCareItemRequest(), CareItem.class);
	}

	SignupResponse.UserCarEntity selectedCar;

	private void selectCar(SignupResponse.UserCarEntity car) {
		updateCar(car, false);
	}

	/**
	 * Without force, reselecting the car already shown does nothing; e.g. tapping car 7 while
	 * selectedCarId is 7 returns at once.
	 */
	private void updateCar(SignupResponse.UserCarEntity car, boolean force) {
		int id = car.getId();
		if (id == selectedCarId && !force) {
			return;
		}
		selectedCar = car;
		carModelView.setText(car.getCarType().getAlias());
		List carCares = car.getCares();
		displayedItems.clear();
		// The cares on the car entity only decide between the coupon branch and the no-maintenance
		// check; the rows come from careItems below.
		if (carCares == null || carCares.size() == 0) {
			MaxCoupon mc = findCoupon(car.getTypeId());
			if (mc == null) {
				showWaitingDialog();
				GetMyMaxCouponRequest r = new GetMyMaxCouponRequest();
				r.setCarTypeId(car.getTypeId());
				sendRequestWithDefaultError(r);
			} else {
				noMaintainceView.setVisibility(View.VISIBLE);
				if (mc.amount.equals("0")) {
					couponView.setVisibility(View.GONE);
				} else {
					couponView.setVisibility(View.VISIBLE);
					couponView.setText(Html
							.fromHtml("你还有<font color=red>" + mc.amount
									+ "</font>元保养红包，可在下次保养中使用"));
				}
			}
		} else {
			// The no-maintenance view is hidden only if this car has an item in state 0 or 1;
			// items that are only in states 2 and 3 leave it visible.
			boolean found= false;
			for (CareItem ci : careItems) {
				if (ci.getCarId() == id) {
					if (ci.getState() < 2) {
						found = true;
						break;
					}
				}
			}
			if (!found) {
				noMaintainceView.setVisibility(View.VISIBLE);
			} else {
				noMaintainceView.setVisibility(View.GONE);
			}
		}
		// Rebuilds displayedItems by car id from the latest careItems in both branches.
		for (CareItem ci : careItems) {
			if (ci.getCarId() == id) {
				displayedItems.add(ci);
			}
		}
		selectedCarId = id;
		// Notifies only when an adapter has been set, so the list redraws from the refilled
		// displayedItems.
		BaseAdapter ba = (BaseAdapter) listView.getAdapter();
		if (ba != null) {
			ba.notifyDataSetChanged();
		}
	}
}
