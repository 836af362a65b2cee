/* Stand-in for the Mario route's game SDK entry: built by its Builder, singlePay answers through the listener passed, unpaid unless a test sets paid. */
package com.wandoujia.mariosdk.plugin.api.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.wandoujia.mariosdk.plugin.api.model.callback.OnSinglePayFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;

import java.util.UUID;

public class WandouGamesApi {
	/** Set by a test's own call only: the next purchases are paid. */
	public static boolean paid;

	public static void initPlugin(Context context, long appKey, String securityKey) {
		Log.i("WandouGamesApi", "initPlugin appKey=" + appKey);
	}

	public static class Builder {
		public Builder(Context context, long appKey, String securityKey) {
		}

		public WandouGamesApi create() {
			return new WandouGamesApi();
		}
	}

	public void setLogEnabled(boolean enabled) {
	}

	public void init(Activity activity) {
		Log.i("WandouGamesApi", "init");
	}

	/** Answers onPayFinished with a PayResult: the SDK's trade number, the money, the data passed in. */
	public void singlePay(Activity activity, String productName, final long money, final String data,
			final OnSinglePayFinishedListener listener) {
		Log.i("WandouGamesApi", "singlePay " + productName + " " + money);
		final String outTradeNo = UUID.randomUUID().toString();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onPayFinished(new PayResult(paid, outTradeNo, money, data));
			}
		});
	}

	public void onResume(Activity activity) {
		Log.i("WandouGamesApi", "onResume");
	}

	public void onPause(Activity activity) {
		Log.i("WandouGamesApi", "onPause");
	}
}
