/*
 * Receives the raw car tree JSON, stores it on the splash, marks it loaded and applies it when
 * asked, then triggers SplashHandler at once instead of waiting for the timeout.
 */
package cn.pritevex.app.activity;

import cn.pritevex.app.entity.response.BaseStringListener;

class CarTreeStringListener extends BaseStringListener {
	
	final SplashActivity activity;
	final boolean applyTree;


	CarTreeStringListener(SplashActivity activity, boolean applyTree) {
		this.activity = activity;
		this.applyTree = applyTree;
	}

	@Override
	public void onSuccess(String data) {
		activity.carTreeJson = data;
		
		SplashActivity.carTreeLoaded = true;
		if(applyTree) {
			activity.applyCarTree(data);
		}

		// Removing the queued delayed message 0 first means the handler navigates once now, not a
		// second time when the 3-second timer fires.
		activity.handler.removeMessages(0);
		activity.handler.sendEmptyMessage(0);
	}
}
