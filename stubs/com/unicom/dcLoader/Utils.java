/* Stand-in for the WoStore billing SDK's Utils: pay answers through the listener handed in, on the main looper, with flag 3 (cancelled) unless a test sets paid (flag 1). */
package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Utils {
	public static boolean paid;
	private static Utils utils = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String orderId, int flag, String error);
	}

	public static Utils getInstances() {
		return utils;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		Log.i("Unipay", "initSDK");
	}

	public void pay(Context context, String paycode, final UnipayPayResultListener listener) {
		final String orderId = "WS" + System.currentTimeMillis();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.PayResult(orderId, paid ? 1 : 3, paid ? "" : "用户取消");
			}
		});
	}
}
