package cc.sylerel.framework;

import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.listener.AkListener;
import cc.sylerel.framework.util.PlatformConfig;

public class AkSDKConfig {
	/** Where orders are created, on the SDK's server named in the settings. */
	public static final String ORDER_HOST = PlatformConfig.getInstance().getData("AK_HOST", "") + "/order";

	/** The role the player entered the game with; null until the game reports one. */
	public static AkRoleParam onEnterRoleInfo;

	private static AkListener.onOrderListener sOrderListener;

	public static void setOrderListener(AkListener.onOrderListener listener) {
		sOrderListener = listener;
	}

	public static AkListener.onOrderListener getOrderListener() {
		return sOrderListener;
	}
}
