/* Stand-in for the Mango billing SDK's Mango: init keeps the Handler, pay answers through it, unpaid unless a test sets paid; unregisterMango drops it. */
package com.telrodor.mango;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public class Mango {
	/** Set by a test's own call only: the next purchases are paid. */
	public static boolean paid;
	private static Mango instance;
	private Handler handler;

	public static synchronized Mango getInstance() {
		if (instance == null)
			instance = new Mango();
		return instance;
	}

	public void init(Activity activity, String app, String setting, Handler handler) {
		Log.i("Mango", "init app=" + app + " setting=" + setting);
		this.handler = handler;
	}

	/** Answers with msg.what 0 (paid) or 1 (not paid) and msg.obj a message, later on the handler's looper. */
	public void pay(String code, String extra) {
		handler.obtainMessage(paid ? 0 : 1, paid ? "pay success" : "pay cancelled").sendToTarget();
	}

	public void unregisterMango() {
		Log.i("Mango", "unregisterMango");
		handler = null;
	}
}
