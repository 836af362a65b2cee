/* Stand-in for the Kugou statistics SDK's KGPlatform: keeps the config and listeners, lets a guest in (event 1 with the guest User), shows an exit dialog. */
package com.kugou.game.sdk.api.single;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kugou.game.sdk.api.common.BaseSDKConfig;
import com.kugou.game.sdk.api.common.DynamicParamsProvider;
import com.kugou.game.sdk.api.common.OnExitListener;
import com.kugou.game.sdk.api.common.OnPlatformEventListener;
import com.kugou.game.sdk.api.common.User;

public class KGPlatform {
	private static OnPlatformEventListener eventListener;
	private static DynamicParamsProvider paramsProvider;
	private static User currentUser;

	public static void init(Context context, BaseSDKConfig config, OnPlatformEventListener listener, DynamicParamsProvider provider) {
		Log.d("KGPlatform", "init: " + config);
		eventListener = listener;
		paramsProvider = provider;
	}

	/** Signs a guest in and reports event 1 with the guest as "extra_user", later on the main looper. */
	public static void enterGameByGuest() {
		currentUser = new User("guest");
		Log.d("KGPlatform", "enter: server " + paramsProvider.getServerId() + ", role \"" + paramsProvider.getRoleName() + "\"");
		final Bundle data = new Bundle();
		data.putSerializable("extra_user", currentUser);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				eventListener.onEventOccur(1, data);
			}
		});
	}

	public static User getCurrentUser() {
		return currentUser;
	}

	/** Shows an exit dialog whose confirm/cancel buttons call listener.exitGame(1/0). */
	public static void exitGame(Activity activity, final OnExitListener listener) {
		new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定退出吗")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.exitGame(1);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.exitGame(0);
					}
				}).show();
	}

	public static void release(boolean clearUser) {
		if (clearUser)
			currentUser = null;
	}
}
