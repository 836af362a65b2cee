/* Stand-in for the DKSingle platform SDK's agent: its exit dialog answers the ExitListener passed. */
package com.dksingle.agent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DKSingleAgent {

	public static void init(Activity activity) {
	}

	/** Shows an exit dialog whose confirm/cancel buttons call listener.onExit(true/false). */
	public static void exitGame(Activity activity, final ExitListener listener) {
		new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定退出吗")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onExit(true);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onExit(false);
					}
				}).show();
	}
}
