/* Stand-in for the UC pay SDK's SDKCore: answers a purchase through the listener passed, unpaid unless a test sets paid. */
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

public class SDKCore {
	/** Set by a test's own call only: the next purchases are paid. */
	public static boolean paid;

	public static void registerEnvironment(Application application) {
	}

	/** Answers onSuccessful with a pay response (type 101) when paid, else onErrorResponse (cancelled). */
	public static void pay(Activity activity, Intent payIntent, final SDKCallbackListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) {
					listener.onSuccessful(0, new Response(Response.LISTENER_TYPE_PAY));
				} else {
					listener.onErrorResponse(-500, "pay cancelled");
				}
			}
		});
	}
}
