/*
 * Main-thread Handler for the MM library's init result. IAPListener posts INIT_FINISH messages to
 * it, and it only logs their payload.
 */
package com.telrodor.sdk.mm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * @category 移动MM初始化结果处理（在主线程上）
 */
public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;

	public IAPHandler(Context context) {
		// Binding to the context's main Looper keeps handling on the UI thread, whichever thread
		// sends the message.
		super(context.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what value is silently ignored.
		if (msg.what == INIT_FINISH) {
			Log.i("TelroDorSDK", "MM -> 初始化结果：" + msg.obj);
		}
	}
}
