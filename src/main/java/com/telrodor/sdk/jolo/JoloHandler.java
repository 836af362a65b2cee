/*
 * Receives the payment agent's result messages, each carrying a `Bundle` in `obj`, and reduces
 * them to a result of 1 (success) or 2 (failure). Each result is first reported to
 * `PluginController.charge`, tagged with the order id and "j_" plus the real code stored in `Pay`.
 * The game callback then gets the result, unless `Pay.callbackFailureIteratePay` reports that it
 * has taken over.
 */
package com.telrodor.sdk.jolo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

public class JoloHandler extends Handler {
	/* 设置回调常量Key */
	/** * Key to get APPORDER_ID response from Bundle */
	private final String KEY_APP_ORDERID = "app_order_id";
	/** * Key to get PAY_AMOUNT reponse from Bundle */
	private final String KEY_PAY_AMOUNT = "pay_amount";
	/** * Key to get RESULT_CODE response from Bundle */
	private final String KEY_RESULT_CODE = "result_code";
	/** * Key to get RESULT_MSG reponse from Bundle */
	private final String KEY_RESULT_MSG = "result_msg";
	/* SDK */
	/** 游戏回调 */
	private TelroDorCallback sgCallback;

	public JoloHandler(TelroDorCallback sgCallback) {
		super();
		this.sgCallback = sgCallback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// A message whose `obj` is not a `Bundle` fails this cast, and a null `obj` fails at the
		// first `getString`.
		Bundle result = (Bundle) msg.obj;
		Log.d("TelroDorSDK", "JoloHandler -> ：what = " + msg.what
				+ ";result = " + result);
		String app_orderid = result.getString(KEY_APP_ORDERID);
		String pay_amount = result.getString(KEY_PAY_AMOUNT);
		String result_code = result.getString(KEY_RESULT_CODE);
		String result_msg = result.getString(KEY_RESULT_MSG);
		Log.d("TelroDorSDK", "JoloHandler -> ：实际支付:" + pay_amount + ", 结果:"
				+ result_code + "\t" + result_msg);
		int payResult;// 支付结果
		Integer pluginxResultState;// PluginX支付结果查询
		// Only the code "0" counts as success and is recorded as 88888888. Any other code is
		// parsed as an int, so "-1" gives payResult 2 and state -1, while a non-numeric code
		// throws before anything is reported.
		if ("0".equals(result_code)) {
			payResult = 1;
			pluginxResultState = 88888888;
		} else {
			payResult = 2;
			pluginxResultState = Integer.parseInt(result_code);
		}
		//PluginX支付结果查询
		PluginController.charge(app_orderid, "j_" + Pay.getRealCode(), "",
				pluginxResultState);
		// When `callbackFailureIteratePay` returns true the game is not called back; otherwise the
		// callback receives the result, the paycode held by `Pay`, the order id and the agent's
		// message.
		if (!Pay.callbackFailureIteratePay(payResult, result_msg))
			sgCallback.telrodorCallback(payResult, Pay.getPayCode(),
					app_orderid, result_msg);
	}
}
