// Stand-in for the WeChat SDK's IWXAPI: sends requests to the WeChat app; handleIntent hands the
// app's answers to the given handler.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean sendReq(BaseReq req);
}
