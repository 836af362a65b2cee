/* Stand-in for the SG SMS billing SDK's SmsService: sendInstruct answers through the listener passed, unpaid unless a test sets paid. */
package com.telrodor.billing.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telrodor.billing.listener.SGListener;

public class SmsService {
	/** Set by a test's own call only: the next purchases are paid. */
	public static boolean paid;

	public void sendInstruct(Context context, String address, String instruct, final SGListener listener) {
		Log.i("SmsService", "sendInstruct address=" + address + " instruct=" + instruct);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onSmsResult(paid ? 0 : 1, paid ? "send success" : "send failed");
			}
		});
	}
}
