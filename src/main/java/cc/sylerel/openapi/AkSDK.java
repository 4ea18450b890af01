package cc.sylerel.openapi;

import android.app.Activity;

import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.usercenter.UserCenter;

/**
 * The SDK's entry point: keeps the host activity, against which every screen of the SDK resolves
 * its resources, and the user signed in through the user centre.
 */
public class AkSDK {
	private static final AkSDK sInstance = new AkSDK();

	private Activity mActivity;
	private UserCenter.User mUserData;

	public static AkSDK getInstance() {
		return sInstance;
	}

	/** Sets the SDK going with the game's activity and reads the settings through it. */
	public void init(Activity activity) {
		mActivity = activity;
		PlatformConfig.getInstance().init(activity);
	}

	/** Signs the player in; until it has, getUserData gives null. */
	public void login() {
		mUserData = UserCenter.login(mActivity);
	}

	public Activity getActivity() {
		return mActivity;
	}

	public UserCenter.User getUserData() {
		return mUserData;
	}
}
