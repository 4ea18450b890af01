/*
 * Shows an empty activity whose window, set up before onCreate, has no title bar and has the
 * progress feature enabled.
 */
package com.obtevo.reborn.android.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class WXEntryActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
	}
}
