package cc.sylerel.framework.listener;

import org.json.JSONObject;

public interface AkListener {
	/** Told the outcome of an order request: code 1 with the reply's data, else the error code. */
	interface onOrderListener {
		void onFinished(int code, JSONObject data);
	}
}
