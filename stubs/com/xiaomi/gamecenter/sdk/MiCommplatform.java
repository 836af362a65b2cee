/* Stand-in for the Xiaomi game center SDK's MiCommplatform: lets a guest log in and answers a purchase through the listener passed, unpaid unless a test sets paid. */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
	/** Set by a test's own call only: the next purchases are paid. */
	public static boolean paid;
	private static MiCommplatform instance;

	public static void Init(Context context, MiAppInfo appInfo) {
		instance = new MiCommplatform();
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	/** Lets a guest in: code 0 with a guest account id. */
	public void miLogin(Activity activity, final OnLoginProcessListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.finishLoginProcess(0, "guest_0001");
			}
		});
	}

	/** Answers code 0 (paid) or -18004 (pay cancelled). */
	public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.finishPayProcess(paid ? 0 : -18004);
			}
		});
	}
}
