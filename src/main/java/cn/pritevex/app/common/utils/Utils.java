package cn.pritevex.app.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.pritevex.app.R;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.entity.response.userservice.SignupResponse;

import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * App-wide helpers. Saved state lives in the private preferences named after the package, the
 * same file BaseActivity keeps the cached car in; the methods without a Context use the
 * application.
 */
public class Utils {
	private static final String KEY_SERVICE_CITY = "LAST_SERVICE_CITY";
	private static final String KEY_LOCATION_CITY = "LAST_LOCATION_CITY";
	private static final String KEY_LAST_LAT = "LAST_LAT";
	private static final String KEY_LAST_LNG = "LAST_LNG";
	private static final String KEY_LOC_LAT_LNG = "LOC_LAT_LNG";
	private static final String KEY_USER_MOBILE = "USER_MOBILE";
	private static final String KEY_USER_PASSWORD = "USER_PASSWORD";
	private static final String KEY_FIRST_START = "FIRST_START";
	private static final String KEY_FIRST_ENTER_HOME = "FIRST_ENTER_HOME";
	private static final String KEY_CAR_TREE = "CAR_TREE";
	private static final String KEY_UNUSED_CARE = "KEY_UNUSED_CARE";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	private static SharedPreferences getPreferences() {
		return getPreferences(CAApplication.getInstance());
	}

	/**
	 * Never null; "" until a service city is saved.
	 */
	public static String getLastServiceCity() {
		return getPreferences().getString(KEY_SERVICE_CITY, "");
	}

	public static void setServiceCity(String city) {
		getPreferences().edit().putString(KEY_SERVICE_CITY, city).commit();
	}

	public static String getLastLocationCity() {
		return getPreferences().getString(KEY_LOCATION_CITY, "");
	}

	public static void setLocationCity(String city) {
		getPreferences().edit().putString(KEY_LOCATION_CITY, city).commit();
	}

	/**
	 * @return {lat, lng}, {0, 0} before the first fix
	 */
	public static double[] getLastLatLng(Context context) {
		SharedPreferences sp = getPreferences(context);
		return new double[] { Double.parseDouble(sp.getString(KEY_LAST_LAT, "0")),
				Double.parseDouble(sp.getString(KEY_LAST_LNG, "0")) };
	}

	public static void setLastLatLng(Context context, double lat, double lng) {
		getPreferences(context).edit().putString(KEY_LAST_LAT, String.valueOf(lat))
				.putString(KEY_LAST_LNG, String.valueOf(lng)).commit();
	}

	/**
	 * The position the store lists report for the user (their myLoc, saved as latitude, longitude),
	 * as {lng, lat}; an empty array when none was saved.
	 */
	public static double[] getLocLatLng() {
		String value = getPreferences().getString(KEY_LOC_LAT_LNG, "");
		if (TextUtils.isEmpty(value)) {
			return new double[0];
		}
		String[] parts = value.split(",");
		return new double[] { Double.parseDouble(parts[1]), Double.parseDouble(parts[0]) };
	}

	public static void setLocLatLng(double lat, double lng) {
		getPreferences().edit().putString(KEY_LOC_LAT_LNG, lat + "," + lng).commit();
	}

	/**
	 * Signed in while a password is saved; logging out clears it.
	 */
	public static boolean isLogin() {
		return !isNullText(getUserPassword());
	}

	public static String getUserMobile() {
		return getPreferences().getString(KEY_USER_MOBILE, "");
	}

	public static void saveUserMobile(String mobile) {
		getPreferences().edit().putString(KEY_USER_MOBILE, mobile).commit();
	}

	public static String getUserPassword() {
		return getPreferences().getString(KEY_USER_PASSWORD, "");
	}

	public static void saveUserPassword(String password) {
		getPreferences().edit().putString(KEY_USER_PASSWORD, password).commit();
	}

	public static boolean isFirstStart() {
		return getPreferences().getBoolean(KEY_FIRST_START, true);
	}

	public static void setFirstStart(boolean firstStart) {
		getPreferences().edit().putBoolean(KEY_FIRST_START, firstStart).commit();
	}

	public static boolean isFirstEnterHome() {
		return getPreferences().getBoolean(KEY_FIRST_ENTER_HOME, true);
	}

	public static void hasEnterHome() {
		getPreferences().edit().putBoolean(KEY_FIRST_ENTER_HOME, false).commit();
	}

	public static void saveCarTree(String json) {
		getPreferences().edit().putString(KEY_CAR_TREE, json).commit();
	}

	/**
	 * The cars kept in memory for this session (the signed-in user's, or the one car chosen while
	 * logged out); null when there are none.
	 */
	public static List<SignupResponse.UserCarEntity> loadCacheCars() {
		return CAApplication.getInstance().getUserCars();
	}

	public static int getKeyUnusedCare() {
		return getPreferences().getInt(KEY_UNUSED_CARE, 0);
	}

	public static void setKeyUnusedCare(int count) {
		getPreferences().edit().putInt(KEY_UNUSED_CARE, count).commit();
	}

	/**
	 * The app keeps no picture of the user, so the default face is shown.
	 */
	public static void setUserImage(ImageView imageView) {
		imageView.setImageResource(R.drawable.default_user_face);
	}

	/**
	 * @return the session cookie of the HTTP client as "NAME=value; Path=/", or null
	 */
	public static String getSessionCookie() {
		return getCookie("SESSIONID");
	}

	/**
	 * @return the user id cookie of the HTTP client as "UID=value; Path=/", or null
	 */
	public static String getUIDCookie() {
		return getCookie("UID");
	}

	private static String getCookie(String name) {
		for (Cookie cookie : CAApplication.getInstance().getCookieStore().getCookies()) {
			if (cookie.getName().contains(name)) {
				return cookie.getName() + "=" + cookie.getValue() + "; Path=" + (cookie.getPath() == null ? "/" : cookie.getPath());
			}
		}
		return null;
	}

	/**
	 * Null, empty and the text "null" all count as no text.
	 */
	public static boolean isNullText(String text) {
		return TextUtils.isEmpty(text) || "null".equals(text);
	}

	/**
	 * A mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean isMobile(String text) {
		return text != null && text.matches("1\\d{10}");
	}

	/**
	 * Makes a ListView inside a ScrollView tall enough for all its rows.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/**
	 * Bytes held by the bitmap, the unit of the image memory cache.
	 */
	public static int getBitmapSize(Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * Fits the source size into the requested box keeping its aspect ratio; a 0 bound is free.
	 * 
	 * @return {width, height}
	 */
	public static int[] getResizedDimension(int maxWidth, int maxHeight, int actualWidth, int actualHeight) {
		if (maxWidth == 0 && maxHeight == 0) {
			return new int[] { actualWidth, actualHeight };
		}
		double ratio = (double) actualHeight / actualWidth;
		if (maxWidth == 0) {
			return new int[] { (int) (maxHeight / ratio), maxHeight };
		}
		int width = maxWidth;
		int height = (int) (width * ratio);
		if (maxHeight != 0 && height > maxHeight) {
			height = maxHeight;
			width = (int) (height / ratio);
		}
		return new int[] { width, height };
	}

	/**
	 * The largest power of two that still keeps the decoded image at least the desired size.
	 */
	public static int findBestSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
		double ratio = Math.min((double) actualWidth / desiredWidth, (double) actualHeight / desiredHeight);
		int n = 1;
		while (n * 2 <= ratio) {
			n *= 2;
		}
		return n;
	}

	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 1;
		}
	}
}
