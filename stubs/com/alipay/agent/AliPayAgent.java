/* Stand-in for the Alipay wallet SDK's pay agent: answers a purchase through the Handler passed, unpaid unless a test sets paid. */
package com.alipay.agent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

public class AliPayAgent {
	/** Set by a test's own call only: the next purchases are paid. */
	public static boolean paid;

	public static void init(Context context, String partnerId) {
	}

	/** Answers with msg.what 0 (paid) or 6001 (cancelled) and msg.obj a message, later on the handler's looper. */
	public static void pay(Activity activity, String orderId, String productId, Handler handler) {
		handler.obtainMessage(paid ? 0 : 6001, paid ? "pay success" : "pay cancelled").sendToTarget();
	}
}
