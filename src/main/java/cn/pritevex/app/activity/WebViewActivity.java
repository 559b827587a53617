package cn.pritevex.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.common.CookieItem;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.order.OrderToPayRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.order.SubmitOrderResponse;
import cn.pritevex.app.view.Title;
import cn.pritevex.app.wxapi.WXPayEntryActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class WebViewActivity extends BaseActivity
{
	WebView webView;
	/**
	 * Pending target saved before the login screen opens: the page URL from handlePay or the
	 * callback name from handleLogin. onUserLogin replays it only when it contains "login".
	 */
	public String currentUrl = "";
	/**
	 * Marker for app commands. handleEventUrl drops this many leading characters, so a command is
	 * expected at the very start of the URL.
	 */
	private final String eventPrefix = "event://";
	private final String pageParam = "_p=1";
	private final String versionParamName = "&_v=";
	private boolean titleVisible = true;

	/**
	 * Cleared by the first ordinary onPageFinished, so cookies are injected only once per
	 * activity.
	 */
	boolean needCookieSync = true;
	
	private String appendVersion(String url)
	{
		String versionCode = "";
		try
		{
			versionCode = getPackageManager().getPackageInfo (getPackageName(), 0).versionCode + "";
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		String appendString = (url.contains("?") ? "&" : "?") + pageParam + versionParamName + versionCode ;
		
		url = url + appendString;
		
		return url;
	}
	
	/**
	 * Sets the same _p and _v values as cookies on path / by running script in the loaded page.
	 * API 19 and later use evaluateJavascript and ignore its result; older releases run the script
	 * by loading a javascript: URL.
	 */
	private void syncCookies(final String url)
	{
		
		String versionCode = "";
		try
		{
			versionCode = getPackageManager().getPackageInfo (getPackageName(), 0).versionCode + "";
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		final String FORMAT = "javascript:document.cookie=\"_p=1;path=/;\";" + "document.cookie=\"_v="+versionCode + ";path=/\"";
		CookieManager.setAcceptFileSchemeCookies(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(FORMAT, new ValueCallback() {
				@Override
				public void onReceiveValue(Object value) {
					onScriptResult((String) value);}
					public void onScriptResult(String result) {
						
					}
				});
        } else
        {
        	webView.loadUrl(FORMAT);
        }
	}
	
	final void handleEventUrl(String startUrl)
	{
		String[] strs = startUrl.substring(eventPrefix.length(), startUrl.length()).split("/");
		if (strs.length > 0)
		{
			if (strs[0].toLowerCase().equals("pay"))
			{
				handlePay(strs[1]);
			}
			else if (strs[0].toLowerCase().equals("login"))
			{
				handleLogin(strs[2]);
			}
			else if (strs[0].toLowerCase().equals("close"))
			{
				finish();
			}
			else if (strs[0].toLowerCase().equals("showapptitle"))
			{
				titleVisible = true;
				findViewById(R.id.title).setVisibility(View.VISIBLE);
			}
			else if (strs[0].toLowerCase().equals("hideapptitle"))
			{
				titleVisible = false;
				findViewById(R.id.title).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Without a login, the current page URL is saved and the login screen opened. Otherwise the id
	 * must parse as a long, and the request carries the last known coordinates (index 0 latitude,
	 * index 1 longitude). The waiting dialog stays up until onRequestSuccess hides it.
	 */
	private void handlePay(String id)
	{
		if(!Utils.isLogin())
		{
			currentUrl = webView.getUrl();
    		toLogin();
		}
		else
		{
    		String orderId = id;
    		
    		if (orderId == null || orderId.isEmpty())
    		{
    			return;
    		}
    		
			OrderToPayRequest req = new OrderToPayRequest();
			req.setOrderId(Long.parseLong(orderId));
			double[] latlng = Utils.getLastLatLng(getApplicationContext());
			req.setLatitude(latlng[0]);
			req.setLongitude(latlng[1]);
			showWaitingDialog();
			sendRequestWithDefaultJsonError(req);
		}
	}
	
	/**
	 * When logged in, runs "javascript:<name>(<json>)", where the JSON array holds whichever
	 * session and uid cookies are non-empty; with neither it becomes "javascript:cb([])". When not
	 * logged in, the name is kept for onUserLogin.
	 */
	private void handleLogin(String url)
	{
		if(!Utils.isLogin())
		{
			currentUrl = url;
    		toLogin();
		}
		else
		{
			// Cleared first so that a later onUserLogin does not run this callback a second time.
			currentUrl = "";
			// The page names its callback; only a function name is run, never other script.
			if (!url.matches("[A-Za-z_$][\\w$.]*"))
			{
				return;
			}
			String sessionId = Utils.getSessionCookie();
			String uId = Utils.getUIDCookie();
			ArrayList<CookieItem> list = new ArrayList<CookieItem>();
			if (sessionId != null && ! sessionId.isEmpty())
			{
				list.add(new CookieItem(sessionId));
			}
			if (uId != null && ! uId.isEmpty())
			{
				list.add(new CookieItem(uId));
			}
			
			Gson gson = new Gson();
			String param = gson.toJson(list, new TypeToken<ArrayList<CookieItem>>(){}.getType());
			String FORMAT = "javascript:" + url + "(" + param + ")";
			webView.loadUrl(FORMAT);
		}
	}
	
	@Override
	public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response)
	{
		// Only the pay request is handled. The response is cast to SubmitOrderResponse and its
		// bundle passed as "ORDERINFO", then this page closes so that back does not return to it.
		if (request instanceof OrderToPayRequest)
		{
			hideWaitingDialog();
			SubmitOrderResponse resp = (SubmitOrderResponse) response;
			Intent intent = new Intent(this, WXPayEntryActivity.class);
			intent.putExtra("ORDERINFO", resp.toBundle());
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void setupTitle(Title title)
	{
		// The back button is wired only if the title was visible when this ran. It goes through
		// onBackPressed, so web history is walked first.
		if (titleVisible)
		{
			title.setButtonClickListener(0,new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					onBackPressed();
				}});
		}
	}

	@Override
	public void onUserLogin()
	{
		if (currentUrl.toLowerCase().contains("login"))
		{
			handleLogin(currentUrl);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		if (webView.canGoBack())
		{
			webView.goBack();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webactivity);
		// The "URL" extra must be present, since it is lowercased without a null check. The
		// hideapptitle=1 test runs before the version parameters are appended.
		String url = getIntent().getStringExtra("URL");
		if (url.toLowerCase().contains("hideapptitle=1"))
		{
			titleVisible = false;
			findViewById(R.id.title).setVisibility(View.GONE);
		}
		url = appendVersion(url);
		webView = (WebView) findViewById(R.id.web);
		webView.setInitialScale(1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);

		 webView.setWebChromeClient(new WebChromeClient() {
		        @Override
		        public boolean onConsoleMessage(ConsoleMessage cm) {
		                return super.onConsoleMessage(cm);
		        }

		        @Override
		        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		            // An empty message returns false, so WebView's default alert handling runs
		            // instead.
		            if(message.length()==0){
		                return false;
		            }

		            new AlertDialog.Builder(WebViewActivity.this)
		                    .setTitle("提示")
		                    .setMessage(message)
		                    .show();
		            //注意：
		            //必须结束 result 以唤醒WebCore线程
		            //否则不能继续点击按钮
		            result.cancel();
		            return true;
		        }
		    });

		webView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				// After a command URL the view is blanked with empty HTML, so the command page is
				// not left showing.
				if(url.contains(eventPrefix))
				{
					webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
				}
				else
				{
					super.onPageFinished(view, url);
					if (needCookieSync)
					{
						needCookieSync = false;
						syncCookies(url);
					}
				}
				

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Commands are also dispatched here, which catches loads such as loadUrl that do
				// not pass through shouldOverrideUrlLoading.
				if(url.contains(eventPrefix))
				{
					handleEventUrl(url);
				}
				else
				{
					super.onPageStarted(view, url, favicon);
				}
				
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.contains(eventPrefix))
				{
					handleEventUrl(url);
				}
				else if (url.startsWith("mailto:") || url.startsWith("tel:"))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url.replace("/", "")));
					startActivity(intent);
				}
				else
				{
					view.loadUrl(url);
				}
				
				// Always true: each branch above handles its URL itself, and ordinary links are
				// reloaded in this same view.
				return true;
			}});
			
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		ViewGroup vp = (ViewGroup)getWindow().getDecorView();
		//需要清空所有的 子view 否则 会有内存泄露

		vp.removeAllViews();

		super.onDestroy();
	}
}
