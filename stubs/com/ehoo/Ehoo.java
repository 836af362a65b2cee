/* Stand-in for the Ehoo billing SDK: loadLib logs its library load; pay answers through the listener handed in, on the main looper, with -1 (cancelled) unless a test sets paid (0). */
package com.ehoo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Ehoo {
	public static boolean paid;

	public interface PayListener {
		void onPayResult(int code, String msg);
	}

	public static void loadLib(Context context) {
		Log.i("Ehoo", "loadLib");
	}

	public static void init(Context context, String appId) {
	}

	public static void pay(Activity activity, String payCode, String orderId, final PayListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onPayResult(paid ? 0 : -1, paid ? "支付成功" : "用户取消");
			}
		});
	}
}
