/*
 * Stand-in for the YunVa IM SDK's voice tools (the SDK is not served; recording and playback are
 * the device's, upload and recognition YunVa's server's). Each call is answered with the SDK's
 * event for it, carrying the call's own values, to the listeners that MessageEventSource holds for
 * that event id, on the main thread. No sound is recorded, sent or played.
 */
package com.yunva.im.sdk.lib.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.yunva.im.sdk.lib.event.MessageEventSource;
import com.yunva.im.sdk.lib.model.login.ImThirdLoginResp;
import com.yunva.im.sdk.lib.model.tool.ImAudioPlayResp;
import com.yunva.im.sdk.lib.model.tool.ImAudioRecognizeResp;
import com.yunva.im.sdk.lib.model.tool.ImAudioRecordResp;
import com.yunva.im.sdk.lib.model.tool.ImUploadFileResp;
import com.yunva.im.sdk.lib.model.tool.PlayPercentNotify;

import java.io.File;
import java.util.List;

public class YunvaImSdk {
	public static final int RECORD_STOPPED = 102402;
	public static final int UPLOAD = 102417;
	public static final int PLAY_PERCENT = 102422;
	public static final int PLAY_ENDED = 102404;
	public static final int BINDING_LOGIN = 69635;
	public static final int RECOGNIZED = 102409;
	private static final long PLAY_STEP_MS = 100;

	private static final YunvaImSdk sInstance = new YunvaImSdk();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mMaxRecordSeconds;
	private long mRecordStart = -1;
	private String mRecordPath;
	private String mRecordExt;
	private Runnable mPlayback;
	private String mPlayExt;

	public static YunvaImSdk getInstance() {
		return sInstance;
	}

	public boolean init(Context context, String appId, boolean isTest) {
		return context != null;
	}

	public void setAppVesion(String appVersion) {
	}

	public void setSpeech_language(int language, int outputLanguage) {
	}

	public boolean setRecordConfig(int maxTime, boolean isOpenVolumeCallback, byte rate) {
		mMaxRecordSeconds = maxTime;
		return true;
	}

	public boolean Binding(String thirdUserInfo, String gameServer, List<String> channels) {
		send(BINDING_LOGIN, new ImThirdLoginResp(0, "bound to " + gameServer));
		return true;
	}

	public boolean startAudioRecord(String path, String ext) {
		if (mRecordStart >= 0) {
			return false;
		}
		mRecordStart = SystemClock.elapsedRealtime();
		mRecordPath = path;
		mRecordExt = ext;
		return true;
	}

	/** Ends the recording; its length in seconds is capped at setRecordConfig's maxTime. */
	public boolean stopAudioRecord() {
		if (mRecordStart < 0) {
			return false;
		}
		int seconds = (int) ((SystemClock.elapsedRealtime() - mRecordStart) / 1000);
		mRecordStart = -1;
		send(RECORD_STOPPED, new ImAudioRecordResp(
				mMaxRecordSeconds > 0 ? Math.min(seconds, mMaxRecordSeconds) : seconds, mRecordPath, mRecordExt));
		return true;
	}

	public boolean uploadFile(String localPath, String fileId) {
		File file = new File(localPath);
		send(UPLOAD, file.isFile() ? new ImUploadFileResp(0, "", fileId, Uri.fromFile(file).toString(), 100)
				: new ImUploadFileResp(1, "no such file: " + localPath, fileId, "", 0));
		return true;
	}

	/** Reports 25, 50, 75 and 100 percent a step apart, then the end of the playback. */
	public boolean playAudio(String url, String filePath, final String ext) {
		stopPlayAudio();
		mPlayExt = ext;
		mPlayback = new Runnable() {
			private int mPercent = 0;

			@Override
			public void run() {
				mPercent += 25;
				MessageEventSource.getSingleton().dispatch(PLAY_PERCENT, new PlayPercentNotify(mPercent, ext));
				if (mPercent < 100) {
					mHandler.postDelayed(this, PLAY_STEP_MS);
				} else {
					mPlayback = null;
					MessageEventSource.getSingleton().dispatch(PLAY_ENDED, new ImAudioPlayResp(0, "played", ext));
				}
			}
		};
		mHandler.postDelayed(mPlayback, PLAY_STEP_MS);
		return true;
	}

	public boolean stopPlayAudio() {
		if (mPlayback == null) {
			return false;
		}
		mHandler.removeCallbacks(mPlayback);
		mPlayback = null;
		send(PLAY_ENDED, new ImAudioPlayResp(1, "stopped", mPlayExt));
		return true;
	}

	public boolean startAudioRecognizeUrl(String url, String tag) {
		send(RECOGNIZED, new ImAudioRecognizeResp(0, "", "", url, tag));
		return true;
	}

	private void send(final int eventId, final Object resultBody) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				MessageEventSource.getSingleton().dispatch(eventId, resultBody);
			}
		});
	}
}
