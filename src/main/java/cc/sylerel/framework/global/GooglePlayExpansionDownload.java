package cc.sylerel.framework.global;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.openapi.AkSDK;

import com.google.android.akvending.expansion.downloader.DownloadProgressInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes sure the game's main expansion file is on the device. init() reports 10015 when the file
 * is already in place; otherwise it downloads the file from the settings' EXPANSION_HOST,
 * reporting state 4 when it starts, its progress as it goes, and state 5 once the whole file is at
 * its path (19 when the download fails). Every report reaches its listener on the main thread, if
 * one is set then; init() while a download runs reports state 4 again and starts no second one.
 */
public class GooglePlayExpansionDownload {
	public static final int NO_DOWNLOAD_REQUIRED = 10015;
	public static final int STATE_DOWNLOADING = 4;
	public static final int STATE_COMPLETED = 5;
	public static final int STATE_FAILED = 19;
	/** Progress reaches the screen at most this often, and once more when the last byte is in. */
	private static final long PROGRESS_INTERVAL_MS = 100;

	private static final GooglePlayExpansionDownload sInstance = new GooglePlayExpansionDownload();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private GooglePlayDownloadListener.onCheckDownloadRequired mCheckDownloadRequired;
	private GooglePlayDownloadListener.onDownloadStateChanged mDownloadStateChanged;
	private GooglePlayDownloadListener.onDownloadProgress mDownloadProgress;
	private volatile boolean mDownloading;

	public static GooglePlayExpansionDownload getInstance() {
		return sInstance;
	}

	public void setCheckDownloadRequired(GooglePlayDownloadListener.onCheckDownloadRequired listener) {
		mCheckDownloadRequired = listener;
	}

	public void setDownloadStateChangedListener(GooglePlayDownloadListener.onDownloadStateChanged listener) {
		mDownloadStateChanged = listener;
	}

	public void setDownloadProgressListener(GooglePlayDownloadListener.onDownloadProgress listener) {
		mDownloadProgress = listener;
	}

	/**
	 * The main or patch expansion file, named from the app's version code and package, in the
	 * app's folder of shared storage's Android/obb.
	 */
	public String getExpansionFilesFullPath(boolean main) {
		Activity act = AkSDK.getInstance().getActivity();
		int versionCode;
		try {
			versionCode = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		String name = (main ? "main." : "patch.") + versionCode + "." + act.getPackageName() + ".obb";
		File folder = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + act.getPackageName());
		return new File(folder, name).getPath();
	}

	public void init() {
		final File file = new File(getExpansionFilesFullPath(true));
		if (file.exists()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mCheckDownloadRequired != null)
						mCheckDownloadRequired.onFinish(NO_DOWNLOAD_REQUIRED);
				}
			});
			return;
		}
		reportState(STATE_DOWNLOADING);
		if (mDownloading) {
			return;
		}
		mDownloading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean done = download(file);
				mDownloading = false;
				reportState(done ? STATE_COMPLETED : STATE_FAILED);
			}
		}).start();
	}

	/** Writes the file beside its path first, and moves it there only once it is whole. */
	private boolean download(File file) {
		File part = new File(file.getPath() + ".part");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(
					PlatformConfig.getInstance().getData("EXPANSION_HOST", "") + "/" + file.getName()).openConnection();
			long total = conn.getContentLength();
			long done = 0;
			long start = SystemClock.elapsedRealtime();
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buf = new byte[8192];
				long lastReport = -PROGRESS_INTERVAL_MS;
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
					done += n;
					long now = SystemClock.elapsedRealtime();
					if (done == total || now - lastReport >= PROGRESS_INTERVAL_MS) {
						lastReport = now;
						float bytesPerMs = (float) done / Math.max(1, now - start);
						reportProgress(new DownloadProgressInfo(total, done, (long) ((total - done) / bytesPerMs), bytesPerMs));
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			if (done != total || !part.renameTo(file)) {
				throw new IOException("got " + done + " of " + total + " bytes");
			}
			return true;
		} catch (IOException e) {
			AKLogUtil.d("GooglePlayExpansionDownload", "download failed: " + e);
			part.delete();
			return false;
		}
	}

	private void reportState(final int state) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mDownloadStateChanged != null)
					mDownloadStateChanged.onFinish(state);
			}
		});
	}

	private void reportProgress(final DownloadProgressInfo progress) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mDownloadProgress != null)
					mDownloadProgress.onFinish(progress);
			}
		});
	}
}
