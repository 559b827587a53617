package cn.pritevex.app.activity.main;

import android.content.DialogInterface;
import android.content.Intent;

class MainActivity$6 implements DialogInterface.OnClickListener {

	MainActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Opens city selection without asking for a result.
		activity.startActivity(new Intent(activity,SelectCityActivity.class));
	}
}
