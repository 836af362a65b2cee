/*
 * Shows a short Toast with the given text on the main thread, so run may be called from any
 * thread. The Toast uses the context held by PluginController.
 */
package com.telrodor.sdk.meitu;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.telrodor.pluginx.controller.PluginController;

/**
 * 在主线程提示Meitu支付结果
 */
public class MeituPayListennerRunnable {

	public void run(final String text) {
		// A Handler on the main Looper moves the Toast onto the UI thread, which Toast needs.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(PluginController.getInstance(null).getContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
