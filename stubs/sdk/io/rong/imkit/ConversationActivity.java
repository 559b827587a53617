// Stand-in for the RongCloud IM kit's conversation screen: an empty screen titled as asked.
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ConversationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		setContentView(new FrameLayout(this));
	}
}
