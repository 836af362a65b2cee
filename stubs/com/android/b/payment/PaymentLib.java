/* Stand-in for the JR billing SDK's PaymentLib: a purchase answers through the listener passed, unpaid unless a test sets paid; logs its lifecycle calls. */
package com.android.b.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class PaymentLib {
	/** Set by a test's own call only: the next purchases are paid. */
	public static boolean paid;
	private static PaymentLib instance;

	public static synchronized PaymentLib getInstance() {
		if (instance == null)
			instance = new PaymentLib();
		return instance;
	}

	public void initSDK(Context context, String channel) {
		Log.i("PaymentLib", "initSDK channel=" + channel);
	}

	public void mircoPay(Context context, String orderId, String code, String userId,
			final MircoPaymentListener listener) {
		Log.i("PaymentLib", "mircoPay orderId=" + orderId + " code=" + code + " userId=" + userId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onMircoPayResult(paid ? 0 : 1, paid ? "pay success" : "pay cancelled");
			}
		});
	}

	public void onResume(Context context) {
		Log.i("PaymentLib", "onResume");
	}

	public void onPause(Context context) {
		Log.i("PaymentLib", "onPause");
	}
}
