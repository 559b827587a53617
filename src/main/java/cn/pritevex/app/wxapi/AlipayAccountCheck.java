/*
 * Checks through the Alipay SDK whether an account exists and posts the boolean to
 * activity.aliHandler as message 2; activity must be set before run is called.
 */
package cn.pritevex.app.wxapi;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayAccountCheck implements Runnable {
	WXPayEntryActivity activity;
	@Override
	public void run() {

		boolean payState = new PayTask(
				activity).checkAccountIfExist();

		Message msg = new Message();
		msg.what = 2;
		msg.obj = payState;
		activity.aliHandler.sendMessage(msg);
	}
}
