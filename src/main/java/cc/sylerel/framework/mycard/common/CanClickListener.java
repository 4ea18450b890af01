package cc.sylerel.framework.mycard.common;

import android.os.SystemClock;

public class CanClickListener {
	private static final long MIN_CLICK_INTERVAL = 500;
	private static long sLastClickTime = -MIN_CLICK_INTERVAL;

	/** Lets a click through unless the last one let through came less than half a second ago. */
	public static boolean toDoClick() {
		long now = SystemClock.elapsedRealtime();
		if (now - sLastClickTime < MIN_CLICK_INTERVAL) {
			return false;
		}
		sLastClickTime = now;
		return true;
	}
}
