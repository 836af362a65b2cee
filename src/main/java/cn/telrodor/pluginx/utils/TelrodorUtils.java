/*
 * Holds the SDK's shared error logging and a hex decoder.
 */
package cn.telrodor.pluginx.utils;

import android.util.Log;

public class TelrodorUtils {

	public static void printExceptionLog(Throwable e) {
		Log.e("TelroDorSDK", e.toString(), e);
	}

	/**
	 * 十六进制字符串转字节数组，如 "0aff" 为 {0x0a, 0xff}
	 */
	public static byte[] hex2Byte(String hex) {
		// Two characters make one byte, and an odd trailing character is dropped. A pair like "80"
		// parses to 128, which the cast stores as -128.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}
}
