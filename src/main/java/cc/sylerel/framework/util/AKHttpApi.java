package cc.sylerel.framework.util;

import android.os.Handler;
import android.os.Looper;

import cc.sylerel.framework.utils.http.IHttpRequestJsonCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/** Requests to the SDK's server. */
public class AKHttpApi {
	/** What the callback gets when the request fails or the reply is not JSON. */
	public static final int CODE_NETWORK_ERROR = -1002;

	public enum ProxySdkHttpMethod {
		POST
	}

	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Sends params as a form to url on a background thread and hands the reply's JSON to callBack
	 * on the main thread; a request that fails, or a reply that is not JSON, gives
	 * {"code":-1002}.
	 */
	public void sendForm(final ProxySdkHttpMethod method, final String url, final JSONObject params,
			final IHttpRequestJsonCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject reply;
				try {
					reply = new JSONObject(send(method, url, params));
				} catch (IOException | JSONException e) {
					AKLogUtil.d("AKHttpApi", url + ": " + e);
					reply = new JSONObject(Collections.singletonMap("code", CODE_NETWORK_ERROR));
				}
				final JSONObject result = reply;
				sMainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.callBack(result);
					}
				});
			}
		}).start();
	}

	private static String send(ProxySdkHttpMethod method, String url, JSONObject params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Iterator<String> keys = params.keys(); keys.hasNext();) {
			String key = keys.next();
			form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
					.append('=').append(URLEncoder.encode(params.optString(key), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method.name());
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** The message shown for a code the SDK's server or the request gave. */
	public static String ErroCodeMsg(int code) {
		switch (code) {
		case CODE_NETWORK_ERROR:
			return "Network error, please try again later";
		case -1003:
			return "The server's reply could not be read";
		default:
			return "Request failed (code " + code + ")";
		}
	}
}
