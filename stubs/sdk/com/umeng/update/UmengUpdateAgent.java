// Stand-in for the Umeng update SDK's UmengUpdateAgent (its obfuscated entry points), acting as
// the update server: a check answers "no update" (status 1) on the main thread, unless a test
// handed it an update with setNextResponse, which the next check answers (status 0). A download
// finishes on the main thread into the cache directory; b(...) gives the downloaded file or null.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;
	private static UpdateResponse nextResponse;

	/** Makes the next update check answer with this update. */
	public static synchronized void setNextResponse(UpdateResponse response) {
		nextResponse = response;
	}

	/** Restores the defaults: no update listener. */
	public static void a() {
		listener = null;
	}

	/** Update option the stand-in does not use. */
	public static void b(boolean flag) {
	}

	/** Update option the stand-in does not use. */
	public static void c(boolean flag) {
	}

	/** Sets the listener of the update check's answer. */
	public static void a(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Checks for an update; the answer reaches the listener on the main thread. */
	public static void a(Context context) {
		final UpdateResponse response;
		synchronized (UmengUpdateAgent.class) {
			response = nextResponse;
			nextResponse = null;
		}
		final UmengUpdateListener target = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (target != null) {
					target.onUpdateReturned(response != null ? 0 : 1, response);
				}
			}
		});
	}

	/** Shows the update dialog; confirming starts the download. */
	public static void a(final Context context, final UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本")
				.setMessage("最新版本：" + response.version)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						e(context, response);
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	/** The downloaded package of this update, or null while it is not downloaded. */
	public static File b(Context context, UpdateResponse response) {
		File file = packageFile(context, response);
		return file.exists() ? file : null;
	}

	/** Starts downloading the update's package. */
	public static void e(final Context context, final UpdateResponse response) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					packageFile(context, response).createNewFile();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	private static File packageFile(Context context, UpdateResponse response) {
		return new File(context.getCacheDir(), "update-" + response.version + ".apk");
	}
}
