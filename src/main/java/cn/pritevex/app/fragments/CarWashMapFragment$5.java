package cn.pritevex.app.fragments;

import android.content.Intent;
import android.view.View;

import cn.pritevex.app.activity.carmaintain.CarWashSingleStoreActivity;

 class CarWashMapFragment$5 implements View.OnClickListener {
	final CarWashMapFragment fragment;

	 CarWashMapFragment$5(CarWashMapFragment carWashMapFragment) {
		this.fragment = carWashMapFragment;
	}

	@Override
	public void onClick(View v) {
		// Tapping the info window closes it and opens the single-store screen with the selected
		// store bundled under "item".
		fragment.baiduMap.hideInfoWindow();
		Intent intent = new Intent(fragment.getActivity(),
				CarWashSingleStoreActivity.class);
		intent.putExtra("item", fragment.selectedStore.toBundle());
		fragment.getActivity().startActivity(intent);
	}
}
