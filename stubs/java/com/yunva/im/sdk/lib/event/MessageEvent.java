/* Stand-in for the YunVa IM SDK (not served): an event, whose message carries the result body. */
package com.yunva.im.sdk.lib.event;

public class MessageEvent {
	public static class Message {
		private final Object mResultBody;

		Message(Object resultBody) {
			mResultBody = resultBody;
		}

		public Object getResultBody() {
			return mResultBody;
		}
	}

	private final Message mMessage;

	public MessageEvent(Object resultBody) {
		mMessage = new Message(resultBody);
	}

	public Message getMessage() {
		return mMessage;
	}
}
