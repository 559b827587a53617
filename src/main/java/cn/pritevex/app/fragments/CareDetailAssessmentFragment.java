/*
 * Shows a completed maintenance record for the CareItem that the hosting CareDetailActivity
 * returns. It covers the car brand and picture, prices, service date and mileage, the next service
 * due, the reservation code marked as used, a list of discounted sub-items parsed from the item's
 * JSON detail, and either a score with stars or the evaluation prompt. onCreateView inflates and
 * fills everything once and keeps the view in rootView, so later calls return it unchanged. The
 * host must be a CareDetailActivity, because getActivity() is cast to read the item and to forward
 * the maintain button. Tapping the stars of an evaluated item opens FourSStoreAssessmentActivity
 * with the item as a bundle.
 */
package cn.pritevex.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.carmaintain.CareDetailActivity;
import cn.pritevex.app.activity.carmaintain.FourSStoreAssessmentActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.response.carservice.CareItem;
import cn.pritevex.app.volleywrapper.VolleyWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CareDetailAssessmentFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Read from the host in onCreateView; the star listener reads it again when clicked.
	 */
	CareItem careItem;
	private TextView brandName;
	private ImageView carImage;
	private TextView projectName;
	private TextView realPrice;
	private TextView oldPrice;
	private TextView maintainTime;
	private TextView maintainProject;
	private TextView maintainMileage;
	private TextView nextMaintainMileage;
	private TextView code;
	private TextView nextLabel;
	private TextView detailTitle;
	/**
	 * True only when the item's state is 3.
	 */
	private boolean evaluated;
	private LinearLayout starLayout;
	private TextView evaluateScore;
	private RelativeLayout evaluateLayout;
	private ListView listView;
	private ItemAdapter itemAdapter;
	private View rootView;
	
	/**
	 * Called by MaintainClickListener; the cast throws ClassCastException if the host is not a
	 * CareDetailActivity.
	 */
	final void requestMaintainSolution(){
		((CareDetailActivity)this.getActivity()).requestMaintainSolution();
	}
	
	/**
	 * Maps the score to a label in bands of ten: up to 10 is "很差", 11 to 20 "不太好", 21 to 30 "一般",
	 * 31 to 40 "不错", above 40 "很棒". It then fills one star per whole 10 points, never more than
	 * the layout has stars, and makes the stars clickable.
	 */
	private void showScore(int score){
		if (score <=10){
			evaluateScore.setText("很差");
		}
		else if (score <=20 && score >10){
			evaluateScore.setText("不太好");
		}
		else if (score <=30 && score >20){
			evaluateScore.setText("一般");
		}
		else if (score <=40 && score >30){
			evaluateScore.setText("不错");
		}
		else if (score > 40){
			evaluateScore.setText("很棒");
		}
		
		// one filled star per 10 points
		int i=0;
		// For a score of 35 the loop fills stars 0, 1 and 2 (score 35, 25, 15) and stops when
		// score reaches 5; later stars keep whatever they showed before.
		for (i=0; i < starLayout.getChildCount() && score >=10 ; ++i, score -=10) {
			View star = starLayout.getChildAt(i);
			star.setBackgroundResource(R.drawable.star);			
		}
		
		// Set only here, so an item that was never evaluated has no star click.
		starLayout.setOnClickListener(new StarsClickListener(this));
	}

	/**
	 * No view id is handled here; the buttons use the listener classes below.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// Only the first call builds and binds; after that the cached rootView is returned without
		// rereading the item.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.car_maintain_has_maintain, container, false);
			
			careItem = ((CareDetailActivity) this.getActivity()).getCareItem();
			
			brandName = (TextView)rootView.findViewById(R.id.brand_name);
			carImage = (ImageView)rootView.findViewById(R.id.car_image);
			projectName = (TextView)rootView.findViewById(R.id.project_name);
			realPrice = (TextView)rootView.findViewById(R.id.real_price);
			oldPrice = (TextView) rootView.findViewById(R.id.price);
			// setFlags replaces the paint's flags with the strike-through flag alone.
			oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			maintainTime = (TextView)rootView.findViewById(R.id.maintain_time);
			maintainProject = (TextView)rootView.findViewById(R.id.maintain_project);
			maintainMileage = (TextView)rootView.findViewById(R.id.maintain_mileage);
			nextMaintainMileage = (TextView)rootView.findViewById(R.id.next_maintain_mileage);
			code = (TextView)rootView.findViewById(R.id.code);
			
			nextLabel = (TextView)rootView.findViewById(R.id.nextTextView);
			
			detailTitle = (TextView)rootView.findViewById(R.id.detail_title);
			starLayout = (LinearLayout)rootView.findViewById(R.id.star_layout);
			evaluateScore = (TextView)rootView.findViewById(R.id.evaluate_score);
			evaluateLayout = (RelativeLayout)rootView.findViewById(R.id.evaluate_layout);
			
			
					
			// Element 0 is shown as the brand, and element 1 completes the car image URL under the
			// static host.
			String[] carInfo = CAApplication.getInstance().getCarInfo(careItem.getCarId());
			if (carInfo != null) {
				brandName.setText(carInfo[0]);
				
				VolleyWrapper.loadJsonImage(PropertyHelper.getStaticHost()+"/customer/app/image/car/"+carInfo[1], 
						null, carImage, R.drawable.car_default, R.drawable.car_default, carImage.getWidth(), carImage.getHeight());
			}
			else{
				brandName.setText("");
				carImage.setImageResource(R.drawable.car_default);
			}
			projectName.setText(careItem.getName());
			realPrice.setText(String.valueOf(careItem.getNewPrice()));
			oldPrice.setText(String.valueOf(careItem.getOldPrice()));
			maintainTime.setText(careItem.getConsumeDate());
			maintainProject.setText(careItem.getName());
			// A null value or the text "null" shows a blank mileage and leaves mileage at 0; any
			// other value must be an integer string, or Integer.valueOf throws
			// NumberFormatException, which is not caught here.
			String mileageStr = careItem.getRealOdo();
			Integer mileage = 0;
			if (mileageStr == null || mileageStr.equals("null")){
				mileageStr = " ";
			}
			else
				mileage = Integer.valueOf(mileageStr);
			
			maintainMileage.setText(mileageStr+"公里");
			// A mileage of 0 means the next service goes by date, shown only when getMonth() is
			// nonzero; with both at 0 the next-service label and value keep their layout text.
			// Otherwise, for an odometer of "12000" and a period of 5000, the value is "17000公里";
			// an unknown odometer counts as 0.
			if (careItem.getMileage() == 0){
				if (careItem.getMonth() != 0){
					nextLabel.setText("下次保养时间：");
					nextMaintainMileage.setText(careItem.getNextDate());
				}
			}
			else{
				Integer nextMileage = mileage + careItem.getMileagePeriod();
				nextMaintainMileage.setText(String.valueOf(nextMileage)+"公里");
				nextLabel.setText("下次保养里程：");
			}
			
			// Here the code is always followed by the "used" label.
			code.setText(String.valueOf(careItem.getReserveCode()) + " - " + "已使用");
			
			// Forwards to the host's requestMaintainSolution.
			rootView.findViewById(R.id.maintain_button).setOnClickListener(new MaintainClickListener(this));
			
			listView = (ListView)rootView.findViewById(R.id.list);
			// Starts empty so the adapter never gets null; a missing detail, bad JSON or a missing
			// "items" key leaves the list empty, and parse errors are only logged.
			JSONArray items = new JSONArray();
			if (careItem.getDetail()!= null){
				String detail = careItem.getDetail();
				
				try {
					JSONObject  detailObject = new JSONObject(detail);
					items = detailObject.getJSONArray("items");
				} catch (JSONException e) {
					e.printStackTrace();
				}				
				
			}
			
			itemAdapter = new ItemAdapter(getActivity(), listView, items);
			listView.setAdapter(itemAdapter);
			Utils.setListViewHeightBasedOnChildren(listView);
			// Any state other than 3 shows the evaluation prompt instead of the score.
			evaluated = careItem.getState() == 3;
			
			if (evaluated){
				if (starLayout != null){
					showScore(careItem.getScore());
				}
				
				// INVISIBLE keeps the hidden layout's space, and bringToFront raises the shown
				// view above its siblings.
				evaluateScore.setVisibility(View.VISIBLE);
				evaluateLayout.setVisibility(View.INVISIBLE);
				evaluateScore.bringToFront();
			}
			else{
				// Resets each ImageView child to an empty star and skips other children; no star
				// listener is set in this branch.
				if (starLayout != null){
					int i=0;
					for (i=0; i < starLayout.getChildCount();++i) {
						View star = starLayout.getChildAt(i);
						if (star instanceof ImageView){
							star.setBackgroundResource(R.drawable.empty_star);
						}
					}
				}
				evaluateScore.setVisibility(View.INVISIBLE);
				evaluateLayout.setVisibility(View.VISIBLE);
				evaluateLayout.bringToFront();
			}
		}

		return rootView;
	}
	
	/**
	 * Adapts a JSONArray of objects with "name", "discount" and "price" to rows; getItem returns
	 * null, so callers must read from the array.
	 */
	class ItemAdapter extends BaseAdapter
	{
		private ListView listView = null;
		private LayoutInflater inflater;
		private JSONArray items;
		
		/**
		 * Starts with an empty array; the three-argument form then replaces it, possibly with
		 * null, which getCount treats as zero rows.
		 */
		public ItemAdapter(Context context, ListView listView){
			inflater = LayoutInflater.from(context);
			this.listView = listView;
			items = new JSONArray();
		}

		public ItemAdapter(Context context, ListView listView, JSONArray items){
			this(context, listView);
			this.items = items;
		}
		
		/**
		 * Inflates a row against the list without attaching it and keeps its text views in a
		 * ViewHolder tag, which bindView relies on.
		 */
		public View createView(int position) {
			ViewHolder holder = new ViewHolder();
			View v = inflater.inflate(R.layout.car_maintain_product_subitem_nocheck, listView, false);
			holder.subitemDesc = (TextView) v.findViewById(R.id.subitem_desc);
			holder.discountText = (TextView) v.findViewById(R.id.discount_text);
			
			holder.discountPrice = (TextView) v.findViewById(R.id.discount_price);
			holder.originalPrice = (TextView) v.findViewById(R.id.original_price);
			
			v.setTag(holder);
			return v;
		}

		/**
		 * Fills a recycled or new row. Any missing key or non-object entry throws; the exception
		 * is logged and the discount and price texts are cleared, so the row keeps none of another
		 * item's values.
		 */
		public void bindView(View view, int position) {
			ViewHolder holder = (ViewHolder) view.getTag();
			try {
				JSONObject object = (JSONObject)items.get(position);
				holder.subitemDesc.setText(object.getString("name"));
				int discount = object.getInt("discount");
				// The discount is in tenths, so 90 is shown as "9.0折".
				holder.discountText.setText(String.valueOf((float)discount/10) + "折");
				holder.originalPrice.setText("￥"+String.valueOf(object.getInt("price")));
				// price * discount is computed in int before the float division, so price 150 with
				// discount 90 gives 13500 and then "￥135.0".
				holder.discountPrice.setText("￥"+String.valueOf(object.getInt("price") * object.getInt("discount")/100.0f));
				holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			} catch (Exception e) {
				e.printStackTrace();
				holder.discountText.setText("");
				holder.originalPrice.setText("");
				holder.discountPrice.setText("");
			}
		}

		@Override
		public int getCount() {
			return items != null ? items.length() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A reused convertView must carry the ViewHolder tag from createView; every row is
		 * rebound.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			if (convertView == null) {
				v = createView(position);
			} else {
				v = convertView;
			}
			bindView(v, position);
			return v;
		}
		
		private class ViewHolder {
			public TextView subitemDesc;
			public TextView discountText;
			public TextView discountPrice;
			public TextView originalPrice;
		}
	}

	/**
	 * Static, so it holds the fragment in a field rather than as an outer instance.
	 */
	static class MaintainClickListener implements View.OnClickListener {

		final CareDetailAssessmentFragment fragment;

		MaintainClickListener(CareDetailAssessmentFragment careDetailassessmentfragment) {
			fragment = careDetailassessmentfragment;
		}

		@Override
		public void onClick(View v) {
			fragment.requestMaintainSolution();

		}

	}

	/**
	 * Finishes the activity of the fragment in its field; no constructor sets that field, so it
	 * must be assigned before a click.
	 */
	static class FinishClickListener implements View.OnClickListener {
		
		CareDetailAssessmentFragment fragment;

		@Override
		public void onClick(View v) {
			fragment.getActivity().finish();
		}
	}

	/**
	 * Opens the assessment screen with the item under the "CAREITEM" extra, reading careItem when
	 * clicked.
	 */
	static class StarsClickListener implements View.OnClickListener {

		final CareDetailAssessmentFragment fragment;

		StarsClickListener(CareDetailAssessmentFragment careDetailassessmentfragment) {
			fragment = careDetailassessmentfragment;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(fragment.getActivity(), FourSStoreAssessmentActivity.class);
			intent.putExtra("CAREITEM", fragment.careItem.toBundle());
			
			fragment.startActivity(intent);			
		}

	}
}
