/* Stand-in for the YunVa IM SDK (not served): hands each event to the listeners of its id. */
package com.yunva.im.sdk.lib.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageEventSource {
	private static final MessageEventSource sSingleton = new MessageEventSource();

	private final Map<Integer, List<MessageEventListener>> mListeners = new HashMap<Integer, List<MessageEventListener>>();

	public static MessageEventSource getSingleton() {
		return sSingleton;
	}

	public synchronized void addLinstener(int eventId, MessageEventListener listener) {
		if (!mListeners.containsKey(eventId)) {
			mListeners.put(eventId, new ArrayList<MessageEventListener>());
		}
		mListeners.get(eventId).add(listener);
	}

	public void dispatch(int eventId, Object resultBody) {
		List<MessageEventListener> listeners;
		synchronized (this) {
			listeners = mListeners.containsKey(eventId)
					? new ArrayList<MessageEventListener>(mListeners.get(eventId)) : new ArrayList<MessageEventListener>();
		}
		for (MessageEventListener listener : listeners) {
			listener.handleMessageEvent(new MessageEvent(resultBody));
		}
	}
}
