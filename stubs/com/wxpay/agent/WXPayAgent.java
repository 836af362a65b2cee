/* Stand-in for the WeChat wallet SDK's pay agent: answers a purchase with a broadcast of the result action the wrapper passed, unpaid unless a test sets paid. */
package com.wxpay.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class WXPayAgent {
	/** Set by a test's own call only: the next purchases are paid. */
	public static boolean paid;

	public static void init(Context context, String appId) {
	}

	/** Broadcasts resultAction with errCode 0 (paid) or -2 (cancelled) and errStr, later on the main looper. */
	public static void pay(final Activity activity, String orderId, String productId, final String resultAction) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				activity.sendBroadcast(new Intent(resultAction).setPackage(activity.getPackageName())
						.putExtra("errCode", paid ? 0 : -2).putExtra("errStr", paid ? "pay success" : "pay cancelled"));
			}
		});
	}
}
