/*
 * Dialog button listener that stores serviceCity as the service city, then refreshes the home
 * fragment's location city when the home tab is current.
 */
package cn.pritevex.app.activity.main;

import android.content.DialogInterface;

import cn.pritevex.app.common.utils.Utils;

class SaveServiceCityListener implements DialogInterface.OnClickListener {

	String serviceCity;
	MainActivity activity;

	@Override
    public void onClick(DialogInterface dialog, int which) {
		// 更新服务城市
		Utils.setServiceCity(serviceCity);
		if (activity.currentTab == 1 && MainActivity.homeFragment != null) {
		    MainActivity.homeFragment.refreshLocationCity();
		}
	}
}
