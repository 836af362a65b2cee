/* Stand-in for the Lyhtgh billing SDK's SdkPayServer: signs the order's key/value pairs with the merchant password and answers a purchase through the Handler passed, unpaid unless a test sets paid. */
package com.lyhtgh.pay;

import android.app.Activity;
import android.os.Handler;

import java.math.BigInteger;
import java.security.MessageDigest;

public class SdkPayServer {
	/** Set by a test's own call only: the next purchases are paid. */
	public static boolean paid;
	private static SdkPayServer instance;

	public static synchronized SdkPayServer getInstance() {
		if (instance == null)
			instance = new SdkPayServer();
		return instance;
	}

	public void initSdkPayServer() {
	}

	/** MD5 of "k1=v1&k2=v2...&key=<password>" over the alternating key/value params. */
	public String getSignature(String merchantPasswd, Object... params) throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i + 1 < params.length; i += 2)
			text.append(params[i]).append('=').append(params[i + 1]).append('&');
		text.append("key=").append(merchantPasswd);
		byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, md5));
	}

	/** Answers with msg.what 0 (paid) or 1 (not paid) and msg.obj a message, later on the handler's looper. */
	public void startSdkServerPay(Activity activity, Handler handler, String orderInfo) {
		handler.obtainMessage(paid ? 0 : 1, paid ? "pay success" : "pay cancelled").sendToTarget();
	}
}
