/*
 * Inflates a maintenance price screen, looks up its discount and price views, and strikes through
 * the three original-price fields. It then inserts five CarMaintainProductEmbbedItemView rows into
 * the view_root container; only the first row gets setThisAndNextVisible(true), and every row gets
 * setNextTimeMaintainShowing(true).
 */
package cn.pritevex.app.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.view.CarMaintainProductEmbbedItemView;

public class CarMaintainNextTimeFragment extends BaseFragment{
	private LinearLayout itemContainer;
	private TextView discount, originalPrice,discountPrice;
	private RelativeLayout totalPriceLayout, priceLayout;
	private TextView thisDiscount, thisOriginalPrice,thisDiscountPrice;
	private TextView nextDiscount, nextOriginalPrice,nextDiscountPrice;
	/**
	 * Inserts at childCount - 2 so that the container's last two children stay last; this only
	 * holds when the container already has at least two children.
	 */
	private void addItemBeforeFooter(View view) {
		int index = itemContainer.getChildCount();
		itemContainer.addView(view, index - 2);
	}
	
	/**
	 * Inserts at childCount - 1, so only the last child stays after the new view.
	 */
	private void addItemAtEnd(View view) {
		int index = itemContainer.getChildCount();
		itemContainer.addView(view, index - 1);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.car_maintain_next_time_fragment, container,false);
		discount = (TextView) rootView.findViewById(R.id.discount);
		originalPrice = (TextView) rootView.findViewById(R.id.original_price);
		originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		discountPrice = (TextView) rootView.findViewById(R.id.discount_price);
		itemContainer = (LinearLayout) rootView.findViewById(R.id.view_root);
		totalPriceLayout = (RelativeLayout) rootView.findViewById(R.id.total_price_layout);
		priceLayout = (RelativeLayout) rootView.findViewById(R.id.price_layout);
		
		thisDiscount = (TextView) rootView.findViewById(R.id.this_discount);
		thisOriginalPrice = (TextView) rootView.findViewById(R.id.this_original_price);
		thisOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		thisDiscountPrice = (TextView) rootView.findViewById(R.id.this_discount_price);
		nextDiscount = (TextView) rootView.findViewById(R.id.next_discount);
		nextOriginalPrice = (TextView) rootView.findViewById(R.id.next_original_price);
		nextOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		nextDiscountPrice = (TextView) rootView.findViewById(R.id.next_discount_price);
		for (int i = 0 ; i< 5 ; i++) {
			CarMaintainProductEmbbedItemView item = new CarMaintainProductEmbbedItemView(getActivity());
			if(i == 0) {
				item.setThisAndNextVisible(true);
			}
			item.setData(new Object(),false);
			item.setNextTimeMaintainShowing(true);
			// Trace with starting children [A, B, C]: items 0 to 3 each go before B, giving [A,
			// x0, x1, x2, x3, B, C]. Item 4 is then inserted at index 6, giving [A, x0, x1, x2,
			// x3, B, x4, C].
			if (i != 4) {
				addItemBeforeFooter(item);
			} else {
				addItemAtEnd(item);
			}
		}
		return rootView;
	}
}
