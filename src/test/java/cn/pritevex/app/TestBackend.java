package cn.pritevex.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import com.baidu.location.LocationClient;
import com.umeng.analytics.MobclickAgent;

import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.Constants;
import cn.pritevex.app.common.utils.MyUpdateAgent;
import server.BackendServer;

/**
 * Starts the backend replacement with fresh state and lets the main looper run until the app's
 * requests are answered.
 */
public final class TestBackend {

	private TestBackend() {
	}

	public static BackendServer start() {
		BackendServer.start();
		BackendServer.get().reset();
		// the device is back in Shanghai, where the location stand-in puts it by default
		LocationClient.setFix(31.2304, 121.4737);
		// what a fresh start has not got yet: a forced update code or a forced update found by an
		// earlier test (it stops later checks), and the chat token
		MobclickAgent.setConfigParam(Constants.FORCE_UPDATE_CODE, null);
		try {
			Field forced = MyUpdateAgent.class.getDeclaredField("isForceUpdate");
			forced.setAccessible(true);
			forced.setBoolean(null, false);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		CAApplication.rongToken = null;
		return BackendServer.get();
	}

	/** The device has no network connection (the replacement itself stays reachable). */
	public static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void await(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting for the app");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
