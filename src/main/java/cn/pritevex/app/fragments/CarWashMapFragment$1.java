package cn.pritevex.app.fragments;

import android.view.View;

import cn.pritevex.app.activity.carmaintain.CarWashStoreListActivity;

 class CarWashMapFragment$1 implements View.OnClickListener {
	final  CarWashMapFragment fragment;

	 CarWashMapFragment$1(CarWashMapFragment carWashMapFragment) {
		this.fragment = carWashMapFragment;
	}

	/**
	 * The list button switches the host CarWashStoreListActivity back to tab 0.
	 */
	@Override
	public void onClick(View v) {
		((CarWashStoreListActivity) fragment.getActivity()).showTab(0);
	}
}
