/*
 * Holds app-wide constants: identifiers, activity request codes, the key used to read the
 * force-update code, and the package name, which also names the preferences file read by
 * MyUpdateAgent.
 */
package cn.pritevex.app.common;

public class Constants {
	
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String PARTNER_ID = "YOUR_PARTNER_ID";
	// 支付请求码
	public static final int REQUEST_PAY_CODE = 60001;
	// Score RequestCode
	public static final int REQUEST_SCORE_CODE = 60002;
	
	public static final String FORCE_UPDATE_CODE = "forceUpdateCode" ;
	public static final String PACKAGE_NAME = "cn.pritevex.app";
	
}
