/*
 * Dialog button listener that starts SelectCityActivity from its activity field, which must be set
 * before any click.
 */
package cn.pritevex.app.activity.main;

import android.content.DialogInterface;
import android.content.Intent;

class OpenSelectCityListener implements DialogInterface.OnClickListener {

	MainActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity,SelectCityActivity.class));
	}
}
