/*
 * Stand-in for the publisher's user centre, a sign-in service that can't be had here. It signs
 * the device's player in with no account screen: the first sign-in draws a uid and keeps it in
 * the app's preferences, so the player keeps that uid.
 */
package cc.sylerel.usercenter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class UserCenter {
	public static class User {
		private final String mUid;

		User(String uid) {
			mUid = uid;
		}

		public String getUid() {
			return mUid;
		}
	}

	public static User login(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("user_center", Context.MODE_PRIVATE);
		String uid = prefs.getString("uid", null);
		if (uid == null) {
			uid = String.valueOf(100000 + new Random().nextInt(900000));
			prefs.edit().putString("uid", uid).apply();
		}
		return new User(uid);
	}
}
