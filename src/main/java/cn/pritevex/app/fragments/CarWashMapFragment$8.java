package cn.pritevex.app.fragments;

import android.widget.ImageView;

import cn.pritevex.app.R;
import cn.pritevex.app.entity.response.BaseVoidListener;
import cn.pritevex.app.entity.response.washcar.WashCarStoreItem;

 class CarWashMapFragment$8 extends BaseVoidListener {
	final  CarWashMapFragment fragment;
	final  boolean favorite;
	final  ImageView imageView;
	final  WashCarStoreItem store;

	 CarWashMapFragment$8(CarWashMapFragment carWashMapFragment,
			boolean favorite2, ImageView imageView2, WashCarStoreItem store2) {
		this.fragment = carWashMapFragment;this.favorite=favorite2;this.imageView=imageView2;this.store=store2;
	}

	@Override
	public void onSuccess(Void response) {
		if (favorite) {
			imageView
					.setBackgroundResource(R.drawable.fav_icon);
		} else {
			imageView
					.setBackgroundResource(R.drawable.new_fav_icon);
		}
		// Recording 1 or 0 on the store makes the next tap on the favorite icon send the opposite
		// request.
		store.setFavor(favorite ? 1 : 0);
	}
}
