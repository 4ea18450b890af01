/* Stand-in for the YunVa IM SDK (not served): hears the events of one id. */
package com.yunva.im.sdk.lib.event;

public interface MessageEventListener {
	void handleMessageEvent(MessageEvent messageEvent);
}
