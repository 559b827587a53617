// Stand-in for the WeChat SDK's WXAPIFactory, with the WeChat app acting as a billing service that
// is not paid: a payment request is answered, on the main thread, to the handler last given to
// handleIntent, with a pay response (type 5) whose errCode is -2 (cancelled by the user). Only a
// test's own call to setNextPayResult changes the next answer (0 paid, -1 failed). Launch intents
// carry no answer, so handleIntent delivers nothing itself.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static final int CANCELLED = -2;
	private static Integer nextPayResult;

	/** Makes the next payment answer with this errCode. */
	public static synchronized void setNextPayResult(int errCode) {
		nextPayResult = errCode;
	}

	private static synchronized int takePayResult() {
		int errCode = nextPayResult != null ? nextPayResult : CANCELLED;
		nextPayResult = null;
		return errCode;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			private final Handler mainHandler = new Handler(Looper.getMainLooper());
			private IWXAPIEventHandler handler;

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
				handler = eventHandler;
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				final IWXAPIEventHandler target = handler;
				if (!(req instanceof PayReq) || target == null) {
					return false;
				}
				final PayResp resp = new PayResp(takePayResult());
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						target.onResp(resp);
					}
				});
				return true;
			}
		};
	}
}
