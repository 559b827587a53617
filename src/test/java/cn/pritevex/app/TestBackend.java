package cn.pritevex.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import com.baidu.location.LocationClient;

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
		return BackendServer.get();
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
