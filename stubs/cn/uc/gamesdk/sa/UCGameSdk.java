/* Stand-in for the UC game SDK's UCGameSdk: keeps the callbacks set in slots 0 and 1; init answers slot 1 with an init response (type 100). */
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

public class UCGameSdk {
	private static UCGameSdk sdk = new UCGameSdk();
	private Object[] callbacks = new Object[2];

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	/** Slot 0: the UCCallbackListener; slot 1: the SDKCallbackListener. */
	public void setCallback(int slot, Object callback) {
		callbacks[slot] = callback;
	}

	public void init(Activity activity, Bundle initData) {
		final SDKCallbackListener listener = (SDKCallbackListener) callbacks[1];
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onSuccessful(0, new Response(Response.LISTENER_TYPE_INIT));
			}
		});
	}

	public void exit() {
	}
}
