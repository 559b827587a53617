// Stand-in for the Alipay SDK's PayTask, with Alipay acting as a billing service that is not paid:
// pay always answers a cancelled, unpaid payment (resultStatus 6001). No Alipay account exists on
// this device.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Blocks until the payment ends and gives its result. */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}
}
