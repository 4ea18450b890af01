/*
 * Stand-in for the MyCard payment SDK's payment screen (a billing service that can't be had here):
 * it takes no payment and answers at once that the order of the given auth code is unpaid.
 */
package tw.com.mycard.paymentsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import tw.com.mycard.paymentsdk.baseLib.Config;

public class MyCardPayActivity extends Activity {
	private static final int PAY_RESULT_UNPAID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("returnCode", 1);
		result.put("payResult", PAY_RESULT_UNPAID);
		result.put("authCode", getIntent().getStringExtra(MyCardSDK.EXTRA_AUTH_CODE));
		setResult(RESULT_OK, new Intent().putExtra(Config.PaySDK_Result, new JSONObject(result).toString()));
		finish();
	}
}
