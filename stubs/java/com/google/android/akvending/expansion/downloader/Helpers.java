/*
 * Stand-in for the expansion-file downloader library's text helpers (the library is not served):
 * the figures that the download screen shows.
 */
package com.google.android.akvending.expansion.downloader;

import java.util.Locale;

public class Helpers {
	/** Kilobytes per second, from bytes per millisecond. */
	public static String getSpeedString(float bytesPerMillisecond) {
		return String.format(Locale.US, "%.2f", bytesPerMillisecond * 1000 / 1024);
	}

	/** "m:ss", or "h:mm:ss" from an hour on. */
	public static String getTimeRemaining(long millis) {
		long seconds = millis / 1000;
		if (seconds >= 3600) {
			return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		}
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	/** "done MB / total MB". */
	public static String getDownloadProgressString(long done, long total) {
		return String.format(Locale.US, "%.2fMB / %.2fMB", done / 1048576f, total / 1048576f);
	}
}
