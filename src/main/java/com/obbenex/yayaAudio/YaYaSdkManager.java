/*
 * Bridges a Lua game layer to the YunvaImSdk voice service through static methods and static
 * state. setActivity must run first, then init, which starts the SDK and, only when that succeeds,
 * stores the Lua callback handles and registers six event listeners. The record, upload, play,
 * stop and recognize methods throw RuntimeException until init has succeeded, then forward to the
 * SDK and return its boolean. Results arrive later through the listeners, each of which copies
 * fields of the SDK response into a JSON string and hands it to AppActivity together with the
 * matching stored callback handle.
 */
package com.obbenex.yayaAudio;

import android.app.Activity;
import android.util.Log;

import com.yunva.im.sdk.lib.core.YunvaImSdk;
import com.yunva.im.sdk.lib.event.MessageEvent;
import com.yunva.im.sdk.lib.event.MessageEventListener;
import com.yunva.im.sdk.lib.event.MessageEventSource;
import com.yunva.im.sdk.lib.model.login.ImThirdLoginResp;
import com.yunva.im.sdk.lib.model.tool.ImAudioPlayResp;
import com.yunva.im.sdk.lib.model.tool.ImAudioRecognizeResp;
import com.yunva.im.sdk.lib.model.tool.ImAudioRecordResp;
import com.yunva.im.sdk.lib.model.tool.ImUploadFileResp;
import com.yunva.im.sdk.lib.model.tool.PlayPercentNotify;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

public class YaYaSdkManager {
	public static final String yayaAppId = "";//填了雅雅申请的appId 
	
	/**
	 * Set by setActivity and required by init, which throws if it is still null.
	 */
	private  static Activity _context = null;
	/**
	 * Becomes true only after a successful init; setRecordConfig and every record, upload, play,
	 * stop and recognize method check it first, while loginBinding does not.
	 */
	private  static boolean _isInited = false;
	/**
	 * Directory prefix for recording files; init appends a slash, so a cachePath of
	 * "/sdcard/cache" becomes "/sdcard/cache/".
	 */
	private  static String _cachePath = "";
	/**
	 * Lua callback handles stay 0 until init copies them in; each listener passes one of them to
	 * AppActivity along with its JSON result.
	 */
	private  static int _stopAudioRecordLuaCallback = 0;
	private  static int _uploadFileLuaCallback = 0;
	private  static int _playDownloadLuaCallback = 0;
	private  static int _playEndLuaCallback = 0;
	private  static int _recognizeCallback = 0;
	private  static int _bindingLoginLuaCallback = 0;
	
	private static boolean _isInited() {
		return _isInited;
	}
	
	/**
	 * Builds a recording path by joining the cache directory, the prefix reborn_audio_at_ and the
	 * current time formatted by df, so the path depends on init having set _cachePath.
	 */
	private static String _justAAudioName() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("reborn_audio_at_");
		
		long timeS = System.currentTimeMillis();
		Time time = new Time(timeS);
		SimpleDateFormat df = new SimpleDateFormat("", Locale.US);
		String timePhrase = df.format(time);
		strBuff.append(timePhrase);
		strBuff.append("");
		
		return _cachePath + strBuff.toString();
	}

	public static void setActivity(Activity act) {
		_context = act;
	}
	
	/**
	 * Throws if setActivity was not called. On SDK failure nothing is stored, no listener is
	 * registered and false is returned. On success the callback handles replace any earlier ones,
	 * and addLinstener is called again for all six events on every successful call.
	 */
	public static boolean init(String cachePath, boolean isTest, 
			String appVersion,
			int stopRecordLuaCallback,
			int uploadFileLuaCallback,
			int downloadFileLuaCallback,
			int playEndLuaCallback,
			int recognizeCallback,
			int bindingLoginLuaCallback) {
		if (_context == null) {
			throw new RuntimeException("context must setting before");
		}
		boolean isSucceed = YunvaImSdk.getInstance().init(_context, yayaAppId, isTest);
		if (isSucceed) {
			YunvaImSdk.getInstance().setAppVesion(appVersion);
			YunvaImSdk.getInstance().setSpeech_language(1, 0);
			_isInited = true;
			_cachePath = cachePath + "/";
			_stopAudioRecordLuaCallback = stopRecordLuaCallback;
			_uploadFileLuaCallback = uploadFileLuaCallback;
			_playDownloadLuaCallback = downloadFileLuaCallback;
			_playEndLuaCallback = playEndLuaCallback;
			_recognizeCallback = recognizeCallback;
			_bindingLoginLuaCallback = bindingLoginLuaCallback;
			
			// The result body for event 102402 is cast to ImAudioRecordResp, and its duration and
			// local file path go to the stop-record callback.
			MessageEventSource.getSingleton().addLinstener(102402, new MessageEventListener() {
				@Override
				public void handleMessageEvent(MessageEvent messageEvent) {
					try {
						ImAudioRecordResp iarr = (ImAudioRecordResp)messageEvent.getMessage().getResultBody();
						int time = iarr.getTime();
						String strfilepath = iarr.getStrfilepath();
						String ext = iarr.getExt();
						
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("time", time);
						jsonObj.put("localUrl", strfilepath);
						jsonObj.put("", ext);
						
						AppActivity.ExecLuaCallBackWithOutRelease(_stopAudioRecordLuaCallback, jsonObj.toString());
						
						
					} catch (Exception e) {
						// A failed cast or JSON put is printed and then rethrown as
						// RuntimeException, so it surfaces on the thread that delivered the event.
						e.printStackTrace();
						throw new RuntimeException("check code about your exception");
					}
				}
			});
			
			// Upload results carry result code, message, file id, file URL and percent, all
			// forwarded to the upload callback.
			MessageEventSource.getSingleton().addLinstener(102417, new MessageEventListener() {
				@Override
				public void handleMessageEvent(MessageEvent messageEvent) {
					try {
						ImUploadFileResp iufr = (ImUploadFileResp)messageEvent.getMessage().getResultBody();
						int result = iufr.getResult();
						String msg = iufr.getMsg();
						String fileId = iufr.getFileId();
						String netUrl = iufr.getFileUrl();
						int percent = iufr.getPercent();
						
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("result", result);
						jsonObj.put("msg", msg);
						jsonObj.put("fileId", fileId);
						jsonObj.put("netUrl", netUrl);
						jsonObj.put("percent", percent);
						
						
						AppActivity.ExecLuaCallBackWithOutRelease(_uploadFileLuaCallback, jsonObj.toString());
						
					} catch (Exception e) {
						e.printStackTrace();
						throw new RuntimeException("check code about your exception");
					}
				}
			});
			
			// PlayPercentNotify progress goes to the handle that init received as
			// downloadFileLuaCallback.
			MessageEventSource.getSingleton().addLinstener(102422, new MessageEventListener() {
				@Override
				public void handleMessageEvent(MessageEvent messageEvent) {
					try {
						PlayPercentNotify ppn = (PlayPercentNotify)messageEvent.getMessage().getResultBody();
						int percent = ppn.getPercent();
						String ext = ppn.getExt();
						
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("percent", percent);
						jsonObj.put("", ext);
						
						
						AppActivity.ExecLuaCallBackWithOutRelease(_playDownloadLuaCallback, jsonObj.toString());
						
					} catch (Exception e) {
						e.printStackTrace();
						throw new RuntimeException("check code about your exception");
					}
				}
			});
			
			// ImAudioPlayResp result and description go to the play-end callback.
			MessageEventSource.getSingleton().addLinstener(102404, new MessageEventListener() {
				@Override
				public void handleMessageEvent(MessageEvent messageEvent) {
					try {
						ImAudioPlayResp iapr = (ImAudioPlayResp)messageEvent.getMessage().getResultBody();
						int result = iapr.getResult();
						String describe = iapr.getDescribe();
						String ext = iapr.getExt();
						
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("result", result);
						jsonObj.put("describe", describe);
						jsonObj.put("", ext);
						
						
						AppActivity.ExecLuaCallBackWithOutRelease(_playEndLuaCallback, jsonObj.toString());
						
					} catch (Exception e) {
						e.printStackTrace();
						throw new RuntimeException("check code about your exception");
					}
					
				}
			});
			
			MessageEventSource.getSingleton().addLinstener(69635, new MessageEventListener() {
				@Override
				public void handleMessageEvent(MessageEvent messageEvent) {
					Log.v("", "yaya binding login callback");
					// The cast sits outside the try block, so a wrong body type throws
					// ClassCastException directly, without the stack trace print and rewrap that
					// the other listeners do.
					ImThirdLoginResp itlp = (ImThirdLoginResp)messageEvent.getMessage().getResultBody();
					
					int loginResult = itlp.getResult();
					String describe = itlp.getDescribe();
					
					try {
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("resultCode", loginResult);
						jsonObj.put("describe", describe);
						jsonObj.put("", "");
						
						
						AppActivity.ExecLuaCallBackWithOutRelease(_bindingLoginLuaCallback, jsonObj.toString());
					} catch (Exception e) {
						e.printStackTrace();
						throw new RuntimeException("check code about your exception");
					}
				}
			});
			
			// Recognition results carry an error id, message, recognized text and URL, forwarded
			// to _recognizeCallback.
			MessageEventSource.getSingleton().addLinstener(102409, new MessageEventListener() {
				@Override
				public void handleMessageEvent(MessageEvent messageEvent) {
					try {
						ImAudioRecognizeResp iarr = (ImAudioRecognizeResp)messageEvent.getMessage().getResultBody();
						int errId = iarr.getErrId();
						String errMsg = iarr.getErrMsg();
						String resultInfo = iarr.getResultInfo();
						String url = iarr.getUrl();
						String ext = iarr.getExt();
						
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("errId", errId);
						jsonObj.put("errMsg", errMsg);
						jsonObj.put("resultInfo", resultInfo);
						jsonObj.put("url", url);
						jsonObj.put("", ext);
						
						
						AppActivity.ExecLuaCallBackWithOutRelease(_recognizeCallback, jsonObj.toString());
					} catch (Exception e) {
						e.printStackTrace();
						throw new RuntimeException("check code about your exception");
					}
				}
			});
			
		} else {
			isSucceed = false;
		}
		return isSucceed;
	}
	
	/**
	 * rate is narrowed to byte, so values above 127 wrap: 200 becomes -56.
	 */
	public static boolean setRecordConfig(int maxTime, boolean isOpenVolumeCallback, int rate) {
		if (!_isInited()) {
			throw new RuntimeException("must init before");
		}
		return YunvaImSdk.getInstance().setRecordConfig(
                maxTime, 
                isOpenVolumeCallback, 
                (byte)rate);
	}
	
	/**
	 * Builds the user JSON by hand and binds with an empty channel list. A null uid becomes the
	 * quoted text "null", because String.valueOf on a null Object returns that. Example: uid "7"
	 * and nickName "Ann" give {"uid":"7","nickname":"Ann"}.
	 */
	public static boolean loginBinding(String uid, String nickName, String gameService) {
		// Values are quoted and escaped so they cannot break out of the JSON
		String userInfo = "{\"uid\":" + JSONObject.quote(String.valueOf(uid)) + ",\"nickname\":" + JSONObject.quote(String.valueOf(nickName)) + "}";
		List<String> channelList = new ArrayList<String>();
		return YunvaImSdk.getInstance().Binding(userInfo,gameService,channelList);
	}
	
	/**
	 * Records to a freshly generated path in the cache directory; the recorded file's details
	 * reach Lua later through the 102402 listener.
	 */
	public static boolean beginAudioRecord() {
		if (!_isInited()) {
			throw new RuntimeException("must init before");
		}
		return YunvaImSdk.getInstance().startAudioRecord(
				_justAAudioName(), 
				"");
	}
	
	public static boolean stopAudioRecord() {
		if (!_isInited()) {
			throw new RuntimeException("must init before");
		}
		return YunvaImSdk.getInstance().stopAudioRecord();
	}

	public static boolean uploadFile(String localPath, String fileId) {
		if (!_isInited()) {
			throw new RuntimeException("must init before");
		}
		
		return YunvaImSdk.getInstance().uploadFile(localPath, fileId);
	}

	/**
	 * The ext value is handed to the SDK along with the URL, and the play listeners read an ext
	 * field back from their responses.
	 */
	public static boolean playAudio(String netUrl, String ext) {
		if (!_isInited()) {
			throw new RuntimeException("must init before");
		}
		return YunvaImSdk.getInstance().playAudio(netUrl, "", ext);
	}
	
	public static boolean stopPlayAudio() {
		if (!_isInited()) {
			throw new RuntimeException("must init before");
		}
		return YunvaImSdk.getInstance().stopPlayAudio();
	}

	/**
	 * The boolean comes straight from the SDK; the recognized text is delivered later through the
	 * 102409 listener.
	 */
	public static boolean startAudioRecognizeUrl(String url, String tag) {
		if (!_isInited()) {
			throw new RuntimeException("must init before");
		}
		return YunvaImSdk.getInstance().startAudioRecognizeUrl(url, tag);
	}
}
