/*
 * Logs to Logcat only in debug builds (BuildConfig.DEBUG), under tag AKSDK unless a tag is given.
 */
package cc.sylerel.framework.util;

import android.util.Log;

import com.normeto.rxpgl.sea.BuildConfig;

public class AKLogUtil {
	private static final String TAG = "AKSDK";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}
}
