package cc.sylerel.framework.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtil {
	/** The device's IMEI, or "" where the device gives none or the app may not read it. */
	public static String getImei(Activity activity) {
		try {
			String imei = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** The hardware address of the first network interface that has one, or "". */
	public static String getMac() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b & 0xff));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			AKLogUtil.d("DeviceUtil", "no MAC: " + e);
		}
		return "";
	}
}
