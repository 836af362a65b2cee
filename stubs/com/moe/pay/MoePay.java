/* Stand-in for the Moe pay SDK: answers a purchase through the Handler passed with a result Bundle, unpaid unless a test sets paid. */
package com.moe.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

public class MoePay {
	/** Set by a test's own call only: the next purchases are paid. */
	public static boolean paid;

	public static void onCreate(Context context) {
	}

	/** msg.obj: app_order_id, pay_amount, result_code ("0" paid, "-1" cancelled), result_msg. */
	public static void pay(Context context, String orderId, String productId, String productName, int productPrice,
			String count, Handler handler) {
		Bundle result = new Bundle();
		result.putString("app_order_id", orderId);
		result.putString("pay_amount", paid ? String.valueOf(productPrice) : "0");
		result.putString("result_code", paid ? "0" : "-1");
		result.putString("result_msg", paid ? "pay success" : "pay cancelled");
		handler.obtainMessage(0, result).sendToTarget();
	}
}
