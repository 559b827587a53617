/*
 * Shows the agreement text bundled in the app assets in a black-background WebView, with a title
 * reading "user agreement". The agree button and the first title button both only finish the
 * activity, so agreeing records nothing here. The screen sends no requests, which is why
 * onRequestSuccess is empty.
 */
package cn.pritevex.app.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.view.Title;

public class EULA extends BaseActivity {

	private WebView webView;
	private Button agreeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.eula);

		webView = (WebView) findViewById(R.id.web);
		webView.setBackgroundColor(0xff000000);
		webView.loadUrl("file:///android_asset/eula");
		agreeButton = (Button) findViewById(R.id.agree);
		agreeButton.setOnClickListener(new EULAAgreeListener(this));
		
	}

	@Override
	public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response) {
	}

	@Override
	public void setupTitle(Title title) {
		// Button index 0 of the title bar is wired to close the screen, the same as the agree
		// button.
		title.setButtonClickListener(0, new EULATitleListener(this));
		title.setTitleText("用户协议");
	}
}
