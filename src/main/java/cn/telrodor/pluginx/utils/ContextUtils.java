/*
 * Reads the SIM's IMSI from the telephony service and sorts its operator by IMSI prefix.
 */
package cn.telrodor.pluginx.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ContextUtils {

	/**
	 * SIM卡的IMSI，无SIM卡时为""
	 */
	public static String getIMSI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		// A null from getSubscriberId, as with no SIM, becomes "", so callers never get null.
		return imsi == null ? "" : imsi;
	}

	/**
	 * 运营商编码：00 移动，01 联通，02 电信，10 其他运营商，无SIM卡时为""
	 */
	public static String getSimCardType(Context context) {
		String imsi = getIMSI(context);
		if ("".equals(imsi)) {
			return "";
		} else if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
			return "00";
		} else if (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46009")) {
			return "01";
		} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
			return "02";
		}
		return "10";
	}
}
