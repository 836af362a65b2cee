/* Stand-in for the OPPO route's game center SDK: doLogin lets a guest through, doFixedKebiPayment answers through the callback passed, unpaid unless a test sets paid; the sprite is only logged. */
package com.nearme.gamecenter.open.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class GameCenterSDK {
	/** Set by a test's own call only: the next purchases are paid. */
	public static boolean paid;
	private static GameCenterSDK instance;

	public static void init(GameCenterSettings settings, Context context) {
		Log.i("GameCenterSDK", "init app_key=" + settings.app_key);
		instance = new GameCenterSDK();
	}

	public static GameCenterSDK getInstance() {
		return instance;
	}

	/** Answers onSuccess with the guest's identity. */
	public void doLogin(final ApiCallback callback, Activity activity) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onSuccess("{\"id\":\"guest\"}", 200);
			}
		});
	}

	/** Answers onSuccess (paid) or onFailure with code 1004 (cancelled). */
	public void doFixedKebiPayment(final ApiCallback callback, FixedPayInfo payInfo, Activity activity) {
		Log.i("GameCenterSDK", "doFixedKebiPayment " + payInfo.productName + " amount=" + payInfo.amount);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid)
					callback.onSuccess("pay success", 200);
				else
					callback.onFailure("pay cancelled", 1004);
			}
		});
	}

	public void setmCurrentContext(Context context) {
	}

	public void doShowSprite(ApiCallback callback, Activity activity) {
		Log.i("GameCenterSDK", "doShowSprite");
	}

	public void doDismissSprite(Activity activity) {
		Log.i("GameCenterSDK", "doDismissSprite");
	}
}
