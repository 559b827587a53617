package cn.pritevex.app.fragments;

import android.view.View;
import android.widget.ImageView;

 class CarWashMapFragment$4 implements View.OnClickListener {
	final  CarWashMapFragment fragment;
	final  ImageView imageView;

	 CarWashMapFragment$4(CarWashMapFragment carWashMapFragment,
			ImageView imageView2) {
		this.fragment = carWashMapFragment;this.imageView=imageView2;
	}

	@Override
	public void onClick(View v) {
		// A favor of 1 means favorited, so it removes; any other value adds. The flag changes only
		// after the request succeeds.
		if (fragment.selectedStore.getFavor() == 1) {
			fragment.setFavorite(false, fragment.selectedStore.getId(), imageView,
					fragment.selectedStore);
		} else {
			fragment.setFavorite(true, fragment.selectedStore.getId(), imageView,
					fragment.selectedStore);
		}
	}
}
