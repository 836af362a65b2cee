/* Stand-in for the Egame billing SDK's EgamePay: pay answers through the listener handed in, on the main looper, with -2 (cancelled) unless a test sets paid (0); exit shows a confirm/cancel dialog; more games opens the game list page. */
package com.egame.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class EgamePay {
	public static boolean paid;

	public interface EgamePayListener {
		void payResult(String alias, int resultCode);
	}

	public interface ExitCallBack {
		void exit();

		void cancel();
	}

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, final String alias, final EgamePayListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.payResult(alias, paid ? 0 : -2);
			}
		});
	}

	public static void exit(Activity activity, final ExitCallBack callBack) {
		new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callBack.exit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callBack.cancel();
					}
				}).show();
	}

	public static void moreGame(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://egame.example/moregames")));
	}
}
