// Stand-in for the RongCloud IM library's RongIMClient: the callback and type declarations the
// chat kit's calls use.
package io.rong.imlib;

public class RongIMClient {

	public enum ConversationType {
		CUSTOMER_SERVICE
	}

	/** Answer of a connect: the signed-in user's id, or why it failed. */
	public static abstract class ConnectCallback {
		public enum ErrorCode {
			TOKEN_INCORRECT
		}

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	/** Answer of a sent message (only its type is used). */
	public static abstract class SendMessageCallback {
	}
}
