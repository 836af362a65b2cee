/* Stand-in for the MSDK route's payment SDK: LaunchPay answers through the callback passed, unpaid (cancelled) unless a test sets paid. */
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.unipay.request.UnipayPayBaseRequest;

public class UnipayPlugAPI {
	/** Set by a test's own call only: the next purchases are paid. */
	public static boolean paid;

	public UnipayPlugAPI(Context context) {
	}

	public void setEnv(String env) {
	}

	public void setLogEnable(boolean enable) {
	}

	/** Answers UnipayCallBack: resultCode and payState 0 when paid, else resultCode 2 (cancelled). */
	public void LaunchPay(UnipayPayBaseRequest request, final IUnipayServiceCallBackPro callback) {
		Log.i("UnipayPlugAPI", "LaunchPay openId=" + request.openId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				UnipayResponse response = new UnipayResponse();
				response.resultCode = paid ? 0 : 2;
				response.payState = paid ? 0 : -1;
				response.resultMsg = paid ? "pay success" : "pay cancelled";
				try {
					callback.UnipayCallBack(response);
				} catch (RemoteException e) {
					Log.e("UnipayPlugAPI", "UnipayCallBack", e);
				}
			}
		});
	}
}
