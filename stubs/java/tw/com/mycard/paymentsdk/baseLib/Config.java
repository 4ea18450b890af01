/* Stand-in for the MyCard payment SDK's settings: the extra its result comes under. */
package tw.com.mycard.paymentsdk.baseLib;

public class Config {
	public static final String PaySDK_Result = "PaySDK_Result";
}
