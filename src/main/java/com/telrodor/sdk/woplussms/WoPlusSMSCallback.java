/*
 * Turns the result of the SMS pay screen into a game callback. RESULT_OK gives result 1 and
 * anything else 2. The charge report uses the prefix "8_" with the order id and real code already
 * set in Pay. The game hears the result only if Pay does not retry after a failure.
 */
package com.telrodor.sdk.woplussms;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

/**
 * 沃开放短信支付界面（请求码1000）的结果处理
 */
public class WoPlusSMSCallback {
	private TelroDorCallback sgCallback;

	public WoPlusSMSCallback(TelroDorCallback sgCallback) {
		this.sgCallback = sgCallback;
	}

	public void handleResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1000) {
			// RESULT_OK 为支付成功，其余为失败或取消
			int payResult = resultCode == Activity.RESULT_OK ? 1 : 2;
			// No data intent gives ""; an intent without resultMsg gives null.
			String errorInfo = data == null ? "" : data.getStringExtra("resultMsg");
			Log.i("TelroDorSDK", "WoPlusSMS -> 支付结果：" + resultCode + ", " + errorInfo);
			PluginController.charge(Pay.getOrderId(), "8_" + Pay.getRealCode(), "", payResult == 1 ? 88888888 : resultCode);
			if (!Pay.callbackFailureIteratePay(payResult, errorInfo))
				sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
		}
	}
}
