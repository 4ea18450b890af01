/*
 * One shared store of the game's key-value settings: init loads the assets file into it, and
 * getData reads a key or gives the default.
 */
package cc.sylerel.framework.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The game's settings, read from the assets' platform_config.properties. */
public class PlatformConfig {
	private static final String FILE = "platform_config.properties";
	private static final PlatformConfig sInstance = new PlatformConfig();

	private final Properties mData = new Properties();

	public static PlatformConfig getInstance() {
		return sInstance;
	}

	public void init(Context context) {
		try {
			InputStream in = context.getAssets().open(FILE);
			try {
				mData.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			AKLogUtil.d("PlatformConfig", "no " + FILE + ": " + e);
		}
	}

	public String getData(String key, String defaultValue) {
		return mData.getProperty(key, defaultValue);
	}
}
