// Stand-in for the Alipay SDK's PayTask, with Alipay acting as a billing service that is not paid:
// pay answers a cancelled payment (resultStatus 6001). Only a test's own call to setNextResultStatus
// changes the next answer (e.g. "9000" paid). No Alipay account exists on this device.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static final String CANCELLED = "6001";
	private static String nextResultStatus;

	/** Makes the next payment answer with this result status. */
	public static synchronized void setNextResultStatus(String resultStatus) {
		nextResultStatus = resultStatus;
	}

	public PayTask(Activity activity) {
	}

	/** Blocks until the payment ends and gives its result. */
	public String pay(String orderInfo) {
		String status;
		synchronized (PayTask.class) {
			status = nextResultStatus != null ? nextResultStatus : CANCELLED;
			nextResultStatus = null;
		}
		String memo = CANCELLED.equals(status) ? "用户取消" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}
}
