/* Stand-in for the Huawei pay SDK's entry: answers a purchase through the Handler passed, unpaid unless a test sets paid; logs the lifecycle calls. */
package com.huawei.pay;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public class HuaweiPay {
	/** Set by a test's own call only: the next purchases are paid. */
	public static boolean paid;

	public static void init(Activity activity, String appId) {
	}

	/** Answers with msg.what 0 (paid) or 30000 (cancelled) and msg.obj a message, later on the handler's looper. */
	public static void pay(Activity activity, String productId, String orderId, Handler handler) {
		handler.obtainMessage(paid ? 0 : 30000, paid ? "pay success" : "pay cancelled").sendToTarget();
	}

	public static void onResume(Activity activity) {
		Log.d("HuaweiPay", "onResume");
	}

	public static void onPause(Activity activity) {
		Log.d("HuaweiPay", "onPause");
	}

	public static void onDestroy(Activity activity) {
		Log.d("HuaweiPay", "onDestroy");
	}
}
