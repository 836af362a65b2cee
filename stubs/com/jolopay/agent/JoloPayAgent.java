/* Stand-in for the Jolo pay SDK's agent: answers a purchase through the Handler passed with a result Bundle, unpaid unless a test sets paid. */
package com.jolopay.agent;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class JoloPayAgent {
	/** Set by a test's own call only: the next purchases are paid. */
	public static boolean paid;

	public static void onCreate(Context context, int showPayWait) {
	}

	/** msg.obj: app_order_id, pay_amount, result_code ("0" paid, "-1" cancelled), result_msg. */
	public static void operatorPay(Context context, String appOrderId, String productId, String productName, int payAmount,
			String arg5, String arg6, String arg7, Handler handler) {
		Bundle result = new Bundle();
		result.putString("app_order_id", appOrderId);
		result.putString("pay_amount", paid ? String.valueOf(payAmount) : "0");
		result.putString("result_code", paid ? "0" : "-1");
		result.putString("result_msg", paid ? "pay success" : "pay cancelled");
		handler.obtainMessage(0, result).sendToTarget();
	}

	public static void onResume() {
		Log.i("JoloPayAgent", "onResume");
	}

	public static void onDestroy() {
		Log.i("JoloPayAgent", "onDestroy");
	}
}
