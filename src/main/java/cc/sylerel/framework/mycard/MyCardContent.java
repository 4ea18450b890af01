package cc.sylerel.framework.mycard;

import cc.sylerel.framework.util.PlatformConfig;

/** The MyCard endpoints of the SDK's server named in the settings. */
public class MyCardContent {
	private static final String HOST = PlatformConfig.getInstance().getData("AK_HOST", "");
	/** The catalogue of the three tabs. */
	public static final String MYCARD_INDEX_HOST = HOST + "/mycard/index";
	/** Where a payment's result is reported. */
	public static final String MYCARD_PAY = HOST + "/mycard/pay";
}
