package cc.sylerel.framework.global;

import com.google.android.akvending.expansion.downloader.DownloadProgressInfo;

/** What GooglePlayExpansionDownload reports, each on the main thread. */
public class GooglePlayDownloadListener {
	/** 10015: the expansion file is in place and nothing is downloaded. */
	public interface onCheckDownloadRequired {
		void onFinish(int code);
	}

	/** 4: downloading, 5: completed, 19: failed. */
	public interface onDownloadStateChanged {
		void onFinish(int code);
	}

	public interface onDownloadProgress {
		void onFinish(DownloadProgressInfo progress);
	}
}
