package cn.pritevex.app.fragments;

import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.entity.response.BaseErrorListener;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;

 /**
  * Error listener for favorite requests: every failure rebuilds markers and reselects the first
  * store.
  */
 class CarWashMapFragment$9 extends BaseErrorListener {
	final  CarWashMapFragment fragment;

	 CarWashMapFragment$9(CarWashMapFragment carWashMapFragment) {
		this.fragment = carWashMapFragment;
	}

	@Override
	public void onParseError(ParseError e) {
		fragment.refreshMarkers();
		fragment.showSelectedStore();
	}

	@Override
	public void onTimeout(TimeoutError e) {
		fragment.refreshMarkers();
		fragment.showSelectedStore();
	}

	@Override
	public void onAuthFailuer(AuthFailureError e) {
		fragment.refreshMarkers();
		fragment.showSelectedStore();
	}

	@Override
	public void onBusinessException(int errorData) {
		// 410 is treated as an expired session: close the dialog, prompt to log in again, then
		// reload markers like other errors.
		if (errorData == 410) {
			((BaseActivity) fragment.getActivity())
					.hideWaitingDialog();
			((BaseActivity) fragment.getActivity())
					.showHintDialog("会话超时，请重新登录");
		}
		fragment.refreshMarkers();
		fragment.showSelectedStore();
	}
}
