/*
 * Helpers for the MSDK channel: a tagged debug log, a lower-case hex SHA digest, and a URL-encoded
 * query string built from a map.
 */
package com.telrodor.sdk.msdk;

import android.app.Activity;
import android.util.Log;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;

public class MSDKUtils {
	private Activity activity;

	public MSDKUtils(Activity activity) {
		this.activity = activity;
	}

	public void logger2d(Object msg) {
		Log.d("TelroDorSDK", "MSDK -> " + msg);
	}

	/**
	 * SHA签名，十六进制小写
	 */
	public String encodeBySHA(String str) throws Exception {
		StringBuilder sb = new StringBuilder();
		// The JDK's "SHA" algorithm name selects SHA-1, which gives 20 bytes and so 40 hex
		// characters.
		for (byte b : MessageDigest.getInstance("SHA").digest(str.getBytes("UTF-8"))) {
			// Formatting a Byte with %02x prints its unsigned value, so byte -1 becomes "ff" and
			// byte 10 becomes "0a".
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	/**
	 * 参数URL编码后拼成 key=value&key=value
	 */
	public String mapToString(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// An empty map gives an empty string; otherwise "&" is placed between pairs, with none
			// at the start.
			if (sb.length() > 0) {
				sb.append("&");
			}
			// Only values are encoded, not keys, and a space becomes "+"; the pairs a→"x y" and
			// b→"1" give "a=x+y&b=1" when iterated in that order.
			sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
