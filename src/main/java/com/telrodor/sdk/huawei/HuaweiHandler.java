/*
 * Turns a HuaweiPay result Message into a charge record and a result for the game. what 0 is
 * success, reported as status 88888888 with payResult 1; any other code is passed through raw with
 * payResult 2. The game callback runs only when Pay's fallback declines the failure.
 */
package com.telrodor.sdk.huawei;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

/**
 * 华为支付结果：msg.what为返回码（0为成功），msg.obj为描述
 */
public class HuaweiHandler extends Handler {

	private TelroDorCallback sgCallback;

	public HuaweiHandler(TelroDorCallback sgCallback) {
		this.sgCallback = sgCallback;
	}

	@Override
	public void handleMessage(Message msg) {
		// Unlike most channels, errorInfo is msg.obj's text even on success, and "null" if obj is
		// null.
		String errorInfo = String.valueOf(msg.obj);
		Log.d("TelroDorSDK", "HuaweiHandler -> 返回码:" + msg.what + ", 描述:" + errorInfo);
		int payResult = 2;
		Integer pluginxResultState = msg.what;
		if (msg.what == 0) {
			payResult = 1;
			pluginxResultState = 88888888;
		}
		// For what 7, the charge is recorded as (orderId, "g_"+realCode, "", 7) and payResult is
		// 2.
		PluginController.charge(Pay.getOrderId(), "g_" + Pay.getRealCode(), "", pluginxResultState);
		if (!Pay.callbackFailureIteratePay(payResult, errorInfo))
			sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
	}
}
