/*
 * Shows the expansion-file download progress inside a dialog owned by an activity and reports
 * completion through a DownloadResultListener. onCreate blocks the back and search keys, builds
 * the layout once, installs three listeners on the GooglePlayExpansionDownload singleton and
 * starts it. Within this class, only a NO_DOWNLOAD_REQUIRED check calls onDownLoadFinished, which
 * posts the listener call to the activity's UI thread. Download state changes only log.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.sylerel.framework.global.GooglePlayDownloadListener;
import cc.sylerel.framework.global.GooglePlayExpansionDownload;
import cc.sylerel.framework.util.AKLogUtil;

import com.google.android.akvending.expansion.downloader.DownloadProgressInfo;
import com.google.android.akvending.expansion.downloader.Helpers;
import com.normeto.rxpgl.sea.R;

public class ExpandPacketDialog extends Dialog {
	private Activity activity;
	private TextView mProgressFraction;
	private TextView mProgressPercent;
	private ProgressBar mPB;
	private TextView mAverageSpeed;
	private TextView mTimeRemaining;
	/**
	 * Guards initializeDownloadUI, so the layout is inflated and the views are looked up at most
	 * once.
	 */
	private boolean _init_ui = false;

	private DownloadResultListener listener;

	public interface DownloadResultListener {
		public void onDownloadFinish(int result, String expandPacketPath);
	}

	/**
	 * activity supplies string resources and the UI thread; downloadResultListener receives the
	 * final result.
	 */
	public ExpandPacketDialog(Context context, int theme, Activity activity,
			DownloadResultListener downloadResultListener) {
		super(context, theme);
		this.activity = activity;
		this.listener = downloadResultListener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Returning true consumes these keys, so the dialog cannot be dismissed with back
				// or search.
				return (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK);
			}
		});
		// The UI is built before the listeners go in, so progress callbacks find their views.
		initializeDownloadUI();
		setGooglePlayExpansionListener();
		GooglePlayExpansionDownload.getInstance().init();
	}

	private String getExpansionFileName() {
		return GooglePlayExpansionDownload.getInstance()
				.getExpansionFilesFullPath(true);
	}

	public void setGooglePlayExpansionListener() {
		GooglePlayExpansionDownload.getInstance().setCheckDownloadRequired(
				new GooglePlayDownloadListener.onCheckDownloadRequired() {

					@Override
					public void onFinish(int code) {
						AKLogUtil.d("setCheckDownloadRequired", code + "");
						switch (code) {
						case GooglePlayExpansionDownload.NO_DOWNLOAD_REQUIRED: {
							// A completed check skips the progress display and hands the expansion
							// path straight to the listener.
							onDownLoadFinished(AppActivity.RESULT_EXPAND_PACKET, getExpansionFileName());
						}
							break;

						default:
							break;
						}
					}
				});

		GooglePlayExpansionDownload.getInstance()
				.setDownloadStateChangedListener(new GooglePlayDownloadListener.onDownloadStateChanged() {

					@Override
					public void onFinish(int code) {
						AKLogUtil.d("setDownloadStateChangedListener", code
								+ "");
						switch (code) {
						case GooglePlayExpansionDownload.STATE_DOWNLOADING: {
							String str = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
							Log.i("GoogleDownloder", str);
						}
							break;
						case GooglePlayExpansionDownload.STATE_COMPLETED: {
							String str = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
							Log.i("GoogleDownloder", str);
						}
							break;

						default:
							break;
						}
					}
				});

		GooglePlayExpansionDownload.getInstance().setDownloadProgressListener(
				new GooglePlayDownloadListener.onDownloadProgress() {

					@Override
					public void onFinish(DownloadProgressInfo progress) {
						onDownloadProgress(progress);
					}
				});
	}

	private void initializeDownloadUI() {
		if (!_init_ui) {
			_init_ui = true;
			setContentView(R.layout.google_expansion_download);
			mPB = findViewById(R.id.progressBar);
			mProgressFraction = findViewById(R.id.progressAsFraction);
			mProgressPercent = findViewById(R.id.progressAsPercentage);
			mAverageSpeed = findViewById(R.id.progressAverageSpeed);
			// The speed and time-remaining views are hidden, though onDownloadProgress still sets
			// their text.
			mAverageSpeed.setVisibility(View.INVISIBLE);
			mTimeRemaining = findViewById(R.id.progressTimeRemaining);
			mTimeRemaining.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Sizes are divided by 256 to fit the int ProgressBar, so a 2,048,000-byte total gives a max
	 * of 8000. The percent is progress*100/total in long arithmetic, which needs a nonzero total.
	 */
	private void onDownloadProgress(DownloadProgressInfo progress) {
		mAverageSpeed.setText(getString(R.string.kilobytes_per_second,
				Helpers.getSpeedString(progress.mCurrentSpeed)));
		mTimeRemaining.setText(getString(R.string.time_remaining,
				Helpers.getTimeRemaining(progress.mTimeRemaining)));

		mPB.setMax((int) (progress.mOverallTotal >> 8));
		mPB.setProgress((int) (progress.mOverallProgress >> 8));
		mProgressPercent.setText(Long.toString(progress.mOverallProgress * 100
				/ progress.mOverallTotal)
				+ "%");
		mProgressFraction.setText(Helpers.getDownloadProgressString(
				progress.mOverallProgress, progress.mOverallTotal));
	}

	// Resolves the formatted string through the owning activity
	private CharSequence getString(int resId, String formatArg) {
		return activity.getString(resId, formatArg);
	}

	/**
	 * Runs the listener on the activity's UI thread, whatever thread reported the finish. result
	 * and path are declared final so the anonymous Runnable can capture them.
	 */
	public void onDownLoadFinished(final int result,
			final String expandPacketPath) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// listener must be non-null, as it is called without a check.
				listener.onDownloadFinish(result, expandPacketPath);
			}
		});
	}
}
