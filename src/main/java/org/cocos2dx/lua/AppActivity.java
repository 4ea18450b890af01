package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cc.sylerel.openapi.AkSDK;

import com.obbenex.yayaAudio.YaYaSdkManager;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The start: sets the SDK going, signs the player in, hands itself to the voice chat and makes
 * sure of the expansion file, whose path then goes to the game engine.
 */
public class AppActivity extends Activity {
	private static final int REQUEST_EXPAND_PACKET = 1;
	static final int RESULT_EXPAND_PACKET = 167001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AkSDK.getInstance().init(this);
		AkSDK.getInstance().login();
		YaYaSdkManager.setActivity(this);
		startActivityForResult(new Intent(this, ExpandPacketAc.class), REQUEST_EXPAND_PACKET);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_EXPAND_PACKET && resultCode == RESULT_EXPAND_PACKET) {
			Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onExpandPacketPath",
					data.getStringExtra(ExpandPacketAc.KEY_EXPAND_PACKET_PATH));
		}
	}

	/** Calls the game's Lua function with value, and keeps the function for later calls. */
	public static void ExecLuaCallBackWithOutRelease(int luaFunctionId, String value) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, value);
	}
}
