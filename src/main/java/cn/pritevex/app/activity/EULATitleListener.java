/*
 * Closes the agreement screen when the title bar's first button is clicked.
 */
package cn.pritevex.app.activity;

import android.view.View;

class EULATitleListener implements View.OnClickListener {
	
	final EULA activity;


	EULATitleListener(EULA activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
