/* Stand-in for the DnPay billing SDK's agent: pay answers with a Message to the Handler handed in (what -1 = cancelled, obj the message) unless a test sets paid (what 0). */
package com.dnpay.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

public class DnPayAgent {
	public static boolean paid;

	public static void init(Context context, String appId) {
	}

	public static void pay(Activity activity, String payCode, String orderId, Handler handler) {
		handler.obtainMessage(paid ? 0 : -1, paid ? "支付成功" : "用户取消").sendToTarget();
	}
}
