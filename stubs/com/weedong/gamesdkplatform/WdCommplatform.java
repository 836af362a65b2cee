/* Stand-in for the Meitu route's platform SDK entry: wdLogin lets a guest through, wdPayForCoin answers through the listener passed, unpaid (cancelled) unless a test sets paid. */
package com.weedong.gamesdkplatform;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.weedong.gamesdkplatform.base.WdAppInfo;

public class WdCommplatform {
	/** Set by a test's own call only: the next purchases are paid. */
	public static boolean paid;
	private static WdCommplatform instance;

	public static synchronized WdCommplatform getInstance() {
		if (instance == null)
			instance = new WdCommplatform();
		return instance;
	}

	public void wdInital(WdAppInfo appInfo) {
		Log.i("WdCommplatform", "wdInital");
	}

	public void wdSetScreenOrientation(int orientation) {
		Log.i("WdCommplatform", "wdSetScreenOrientation " + orientation);
	}

	/** Answers finishLoginProcess(0): the guest is logged in. */
	public void wdLogin(Context context, Activity activity, final WeeDongCallBackListener.OnLoginProcessListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.finishLoginProcess(0);
			}
		});
	}

	/** Answers finishPayProcess with 0 (paid) or -152 (cancelled). */
	public void wdPayForCoin(String orderId, int money, String productName, String count, Context context,
			final WeeDongCallBackListener.OnPayProcessListener listener) {
		Log.i("WdCommplatform", "wdPayForCoin " + orderId + " money=" + money);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.finishPayProcess(paid ? 0 : -152);
			}
		});
	}
}
