/* Stand-in for the Sky billing SDK's EpsEntry: startPay answers through the Handler passed, unpaid unless a test sets paid. */
package com.skymobi.pay.sdk.normal.zimon;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public class EpsEntry {
	/** Set by a test's own call only: the next purchases are paid. */
	public static boolean paid;
	private static EpsEntry instance;

	public static synchronized EpsEntry getInstance() {
		if (instance == null)
			instance = new EpsEntry();
		return instance;
	}

	/** Answers with msg.what 0 (paid) or 1 (not paid) and msg.obj a message, later on the handler's looper. */
	public void startPay(Activity activity, String orderInfo, Handler handler) {
		Log.i("EpsEntry", "startPay " + orderInfo);
		handler.obtainMessage(paid ? 0 : 1, paid ? "pay success" : "pay cancelled").sendToTarget();
	}
}
