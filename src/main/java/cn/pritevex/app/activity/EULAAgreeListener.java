/*
 * Closes the agreement screen when the agree button is clicked, storing no acceptance.
 */
package cn.pritevex.app.activity;

import android.view.View;

class EULAAgreeListener implements View.OnClickListener {
	
	final EULA activity;


	EULAAgreeListener(EULA activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
