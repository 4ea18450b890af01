/*
 * Runs the expansion-file download screen and returns the expansion path to AppActivity as an
 * activity result. onCreate installs three listeners on the GooglePlayExpansionDownload singleton
 * and starts it with init. A NO_DOWNLOAD_REQUIRED check or a STATE_COMPLETED state ends the
 * activity with RESULT_EXPAND_PACKET. STATE_DOWNLOADING inflates the progress layout, which later
 * progress events update. onDestroy clears all three listeners from the singleton.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.sylerel.framework.global.GooglePlayDownloadListener;
import cc.sylerel.framework.global.GooglePlayExpansionDownload;
import cc.sylerel.framework.util.AKLogUtil;

import com.google.android.akvending.expansion.downloader.DownloadProgressInfo;
import com.google.android.akvending.expansion.downloader.Helpers;
import com.normeto.rxpgl.sea.R;

import java.io.File;

public class ExpandPacketAc extends Activity 
{
    private static final String LOG_TAG = "LVLDownloader";
    /**
     * Intent extra key under which onDownLoadFinished stores the expansion file path for
     * AppActivity.
     */
    public static final String KEY_EXPAND_PACKET_PATH = "google_apk_expansion_path";
    private TextView mStatusText;
    private ProgressBar mPB;
    private TextView mProgressFraction;
    private TextView mProgressPercent;
    private TextView mAverageSpeed;
    private TextView mTimeRemaining;
    private Button mWiFiSettingsButton;
    
	/**
	 * @return true if the correct expansion files are already
	 * downloaded and available; false if not.
	 */
	private boolean expansionFilesDelivered() {
		// Tests existence alone, with no size or content check.
		File packetFile = new File(getExpansionFileName());
		return packetFile.exists();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Listeners are set before init, so any callback that init triggers already has a
		// receiver.
		setGooglePlayExpansionListener();
		GooglePlayExpansionDownload.getInstance().init();
	}
	
	private String getExpansionFileName() {
		return GooglePlayExpansionDownload.getInstance()
				.getExpansionFilesFullPath(true);
	}
	
	/**
	 * If the file is missing, re-registers the listeners, restarts the download singleton and
	 * shows the progress layout; if it is present, returns the path to the caller at once.
	 */
	private void checkIfDownloadExpandPacket() {
		// Check the current download status and display an appropriate UI
		if (!expansionFilesDelivered()) {
			
			setGooglePlayExpansionListener();
			GooglePlayExpansionDownload.getInstance().init();
			//get download view
			
			initializeDownloadUI();
			
		}else {
			onDownLoadFinished(AppActivity.RESULT_EXPAND_PACKET, getExpansionFileName());
		}
	}
	
	/**
	 * Registers on the shared singleton, so these anonymous listeners keep a reference to this
	 * activity until onDestroy passes null to the same setters.
	 */
	public void setGooglePlayExpansionListener(){
		GooglePlayExpansionDownload.getInstance().setCheckDownloadRequired(new GooglePlayDownloadListener.onCheckDownloadRequired() {
			
			@Override
			public void onFinish(int code) {
				AKLogUtil.d("setCheckDownloadRequired", code+"");
				switch (code) {
				case GooglePlayExpansionDownload.NO_DOWNLOAD_REQUIRED:
				{
					Log.i("GoogleDownloder", "");
					onDownLoadFinished(AppActivity.RESULT_EXPAND_PACKET, getExpansionFileName());
				}
				break;

				default:
					break;
				}
			}
		});
		
		GooglePlayExpansionDownload.getInstance().setDownloadStateChangedListener(new GooglePlayDownloadListener.onDownloadStateChanged() {
			
			@Override
			public void onFinish(int code) {
				AKLogUtil.d("setDownloadStateChangedListener", code+"");
				switch (code) {
				case GooglePlayExpansionDownload.STATE_DOWNLOADING:
				{
					String str = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
					Log.i("GoogleDownloder",str);
					// Progress events write to the views found here, so this layout must be in
					// place before onDownloadProgress runs.
					initializeDownloadUI();
				}
				break;
				case GooglePlayExpansionDownload.STATE_COMPLETED:
				{
					String str = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
					Log.i("GoogleDownloder",str);
					onDownLoadFinished(AppActivity.RESULT_EXPAND_PACKET, getExpansionFileName());
				}
				break;

				default:
					break;
				}
			}
		});
		
		GooglePlayExpansionDownload.getInstance().setDownloadProgressListener(new GooglePlayDownloadListener.onDownloadProgress() {
			
			@Override
			public void onFinish(DownloadProgressInfo progress) {
				onDownloadProgress(progress);
			}
		});
	}
	
	/**
	 * A null or empty path leaves the extra out; AppActivity receives the result and intent
	 * through setResult, and finish then closes this screen.
	 */
	private void onDownLoadFinished(int result,String expandPacketPath){
		Intent intent = new Intent(this, AppActivity.class);
		if(!TextUtils.isEmpty(expandPacketPath)){
			intent.putExtra(KEY_EXPAND_PACKET_PATH, expandPacketPath);
		}
		setResult(result, intent);
		finish();
	}
	
	/**
	 * 初始化下载界面
	 * 
	 */
	private void initializeDownloadUI() {
		setContentView(R.layout.google_expansion_download);
		mPB = findViewById(R.id.progressBar);
		mStatusText = findViewById(R.id.statusText);
		mProgressFraction = findViewById(R.id.progressAsFraction);
		mProgressPercent = findViewById(R.id.progressAsPercentage);
		mAverageSpeed = findViewById(R.id.progressAverageSpeed);
		mTimeRemaining = findViewById(R.id.progressTimeRemaining);
		mWiFiSettingsButton = findViewById(R.id.wifiSettingsButton);
		
		// Opens the system Wi-Fi settings screen on top of this activity.
		mWiFiSettingsButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				ExpandPacketAc.this
						.startActivity(new Intent(
								Settings.ACTION_WIFI_SETTINGS));
			}
		});

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The first back key-up is consumed, so the user cannot leave during the download;
		// repeated key events fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			return true;
		} else
			return super.onKeyUp(keyCode, event);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * The views must already exist, set by initializeDownloadUI. Byte counts are shifted right by
	 * 8 (divided by 256) to fit the int ProgressBar range: a 1,000,000-byte total gives a max of
	 * 3906. The percent uses long arithmetic, so 250,000 of 1,000,000 shows 25%. mOverallTotal
	 * must be nonzero, since long division by zero throws ArithmeticException.
	 */
	private void onDownloadProgress(DownloadProgressInfo progress) {
        mAverageSpeed.setText(getString(R.string.kilobytes_per_second,
        		Helpers.getSpeedString(progress.mCurrentSpeed)));
        mTimeRemaining.setText(getString(R.string.time_remaining,
        		Helpers.getTimeRemaining(progress.mTimeRemaining)));
        mPB.setMax((int) (progress.mOverallTotal >> 8));
        mPB.setProgress((int) (progress.mOverallProgress >> 8));
        mProgressPercent.setText(Long.toString(progress.mOverallProgress
                * 100 /
                progress.mOverallTotal) + "%");
        mProgressFraction.setText(Helpers.getDownloadProgressString
            (progress.mOverallProgress,
             progress.mOverallTotal));
    }
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the listeners keeps the singleton from calling back into this finished
		// activity.
		GooglePlayExpansionDownload.getInstance().setCheckDownloadRequired(null);
		GooglePlayExpansionDownload.getInstance().setDownloadStateChangedListener(null);
		GooglePlayExpansionDownload.getInstance().setDownloadProgressListener(null);
	}
}
