// Stand-in for the RongCloud IM kit's RongIM, acting as the chat service: connect answers on the
// main thread through its callback (the user id is the one the token stands for, the token
// itself; an empty token is refused); text messages sent while connected are kept in order
// (getSentMessages); a customer service chat opens the stand-in's empty ConversationActivity.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

public class RongIM {
	private static final RongIM instance = new RongIM();

	private boolean connected;
	private final List<String> sentMessages = new ArrayList<String>();

	public static RongIM getInstance() {
		return instance;
	}

	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token == null || token.length() == 0) {
					callback.onError(RongIMClient.ConnectCallback.ErrorCode.TOKEN_INCORRECT);
				} else {
					instance.connected = true;
					callback.onSuccess(token);
				}
			}
		});
	}

	public void sendTextMessage(RongIMClient.ConversationType type, String targetId, String content,
			RongIMClient.SendMessageCallback callback) {
		if (connected) {
			sentMessages.add(content);
		}
	}

	/** The texts sent while connected, oldest first. */
	public List<String> getSentMessages() {
		return sentMessages;
	}

	public void startCustomerServiceChat(Context context, String customerServiceId, String title) {
		Intent intent = new Intent(context, ConversationActivity.class);
		intent.putExtra("targetId", customerServiceId);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	public void disconnect() {
		connected = false;
	}
}
