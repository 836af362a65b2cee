/* Stand-in for the 360 game SDK's Matrix: lets a guest log in, answers a purchase through the callback passed (unpaid unless a test sets paid), and shows the exit dialog. */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

public class Matrix {
	/** Set by a test's own call only: the next purchases are paid. */
	public static boolean paid;

	public static void init(Activity activity) {
	}

	public static String getAppKey(Context context) {
		return "qihoo0app0key0001";
	}

	/** Login (function_code 257): a guest, errno 0 with an access token. */
	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		answer(callback, "{\"errno\":0,\"data\":{\"access_token\":\"guest0token\"}}");
	}

	/** Pay (function_code 1025): error_code 0 (paid) or -1 (cancelled). Exit (2050): a dialog whose buttons answer which 2 (exit) or 0 (stay). */
	public static void invokeActivity(Context context, Intent intent, final IDispatcherCallback callback) {
		if (intent.getIntExtra("function_code", 0) == 2050) {
			new AlertDialog.Builder(context).setTitle("退出游戏").setMessage("确定退出吗")
					.setPositiveButton("退出", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							callback.onFinished("{\"which\":2,\"label\":\"退出游戏\"}");
						}
					}).setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							callback.onFinished("{\"which\":0,\"label\":\"继续游戏\"}");
						}
					}).show();
		} else {
			answer(callback, paid ? "{\"error_code\":0,\"error_msg\":\"支付成功\"}" : "{\"error_code\":-1,\"error_msg\":\"用户取消支付\"}");
		}
	}

	public static void destroy(Context context) {
		Log.d("Matrix", "destroy");
	}

	private static void answer(final IDispatcherCallback callback, final String data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onFinished(data);
			}
		});
	}
}
