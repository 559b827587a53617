package cn.pritevex.app.fragments;

import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.entity.response.BaseErrorListener;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;

 /**
  * Error listener for the nearby-store request: every failure only closes the waiting dialog
  * opened in loadNearbyStores, leaving markers as they were.
  */
 class CarWashMapFragment$7 extends BaseErrorListener {
	final  CarWashMapFragment fragment;

	 CarWashMapFragment$7(CarWashMapFragment carWashMapFragment) {
		this.fragment = carWashMapFragment;
	}

	@Override
	public void onParseError(ParseError e) {
		((BaseActivity) fragment.getActivity()).hideWaitingDialog();
	}

	@Override
	public void onNetworkError(NetworkError e) {
		((BaseActivity) fragment.getActivity()).hideWaitingDialog();
	}

	@Override
	public void onTimeout(TimeoutError e) {
		((BaseActivity) fragment.getActivity()).hideWaitingDialog();
	}

	@Override
	public void onAuthFailuer(AuthFailureError e) {
		((BaseActivity) fragment.getActivity()).hideWaitingDialog();
	}

	@Override
	public void onBusinessException(int errorData) {
		((BaseActivity) fragment.getActivity()).hideWaitingDialog();
	}
}
