package cc.sylerel.framework.util;

import java.util.Locale;

public class LanguageUtil {
	/**
	 * The language the SDK's server answers in, from the device's locale: "tw" for the Chinese of
	 * Taiwan and Hong Kong, "cn" for other Chinese, else the locale's language code.
	 */
	public static String getSdkLanguage() {
		Locale locale = Locale.getDefault();
		if (!"zh".equals(locale.getLanguage())) {
			return locale.getLanguage();
		}
		String country = locale.getCountry();
		return "TW".equals(country) || "HK".equals(country) ? "tw" : "cn";
	}
}
