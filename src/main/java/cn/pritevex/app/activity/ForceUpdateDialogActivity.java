/*
 * Shows a title-less update dialog for an UpdateResponse passed in the intent extras under
 * "response". The OK button's listener closes the dialog only when the update agent returns a
 * file; otherwise it shows a busy-network hint and the dialog stays open. onDestroy always calls
 * MyUpdateAgent.forceUpdate, so the dialog ending for any reason runs it.
 */
package cn.pritevex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.common.utils.MyUpdateAgent;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.view.Title;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class ForceUpdateDialogActivity extends BaseActivity {

	Button okButton;
	UpdateResponse updateResponse;
	
	int maxRetries = 6;
	boolean finishedFlag = false;
	File cacheFile = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws at runtime.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.force_update_dialog);
		
		okButton = (Button) this.findViewById(R.id.force_update_id_ok);
		Intent intent = getIntent();
		// getExtras() is null for an intent with no extras, so this activity must be started with
		// the "response" serializable set, or onCreate fails here.
		updateResponse = (UpdateResponse) intent.getExtras().getSerializable("response");
		UmengUpdateAgent.e(this, updateResponse);
		okButton.setOnClickListener(new ForceUpdateOkListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyUpdateAgent.forceUpdate();
	}

	@Override
	public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response) {
	}

	@Override
	public void setupTitle(Title title) {
	}
}
