package cn.pritevex.app;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import cn.pritevex.app.volleywrapper.VolleyWrapper;

/**
 * Before each test's application starts, cancels what the previous test's application still has
 * in flight, so that its answers reach none of the previous test's screens (Volley drops the
 * delivery of a cancelled request).
 */
public class DropStaleRequests implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		RequestQueue queue = VolleyWrapper.getRequestQueue();
		if (queue != null) {
			queue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
		}
	}
}
