/*
 * Stand-in for the MyCard payment SDK, a billing service that can't be had here. It opens its own
 * screen, MyCardPayActivity, for request 9999, and that screen answers every payment unpaid.
 */
package tw.com.mycard.paymentsdk;

import android.app.Activity;
import android.content.Intent;

public class MyCardSDK {
	public static final int REQUEST_CODE = 9999;
	public static final String EXTRA_AUTH_CODE = "authCode";

	private final Activity mActivity;

	public MyCardSDK(Activity activity) {
		mActivity = activity;
	}

	public void StartPayActivityForResult(boolean isTest, String authCode) {
		mActivity.startActivityForResult(new Intent(mActivity, MyCardPayActivity.class)
				.putExtra(EXTRA_AUTH_CODE, authCode), REQUEST_CODE);
	}
}
