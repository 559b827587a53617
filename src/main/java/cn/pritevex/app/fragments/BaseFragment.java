/*
 * Base for the app's fragments: onLogin and onLogout are empty hooks for subclasses, and page
 * timing is reported to MobclickAgent under the activity class name plus the fragment's simple
 * name.
 */
package cn.pritevex.app.fragments;

import android.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
	public void onLogin() {
	}
	public void onLogout() {
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getActivity().getClass().getName() + "." + getClass().getSimpleName());
	}

	// 页面切换统计
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getActivity().getClass().getName() + "." + getClass().getSimpleName());
	}
}
