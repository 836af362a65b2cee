/*
 * Turns the agent's result message into a record through PluginController.charge and a result for
 * the game's TelroDorCallback.
 */
package com.telrodor.sdk.alipay;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

/**
 * 支付宝支付结果：msg.what为结果码（0为成功），msg.obj为结果描述
 */
public class AlipayHandler extends Handler {
	private TelroDorCallback sgCallback;

	public AlipayHandler(TelroDorCallback sgCallback) {
		// The no-argument super constructor binds the handler to the looper of the creating
		// thread.
		super();
		this.sgCallback = sgCallback;
	}

	@Override
	public void handleMessage(Message msg) {
		String errorInfo = (String) msg.obj;
		Log.d("TelroDorSDK", "AlipayHandler -> what = " + msg.what + ";result = " + errorInfo);
		int payResult;
		Integer pluginxResultState;
		// A what of 0 gives payResult 1 and record state 88888888. Any other code, such as 6001,
		// gives payResult 2 and state 6001.
		if (msg.what == 0) {
			payResult = 1;
			pluginxResultState = 88888888;
		} else {
			payResult = 2;
			pluginxResultState = msg.what;
		}
		// The code is recorded with "z_" put before the real code kept in Pay, so real code "A1"
		// gives "z_A1".
		PluginController.charge(Pay.getOrderId(), "z_" + Pay.getRealCode(), "", pluginxResultState);
		// The game's callback hears the result only when Pay.callbackFailureIteratePay returns
		// false.
		if (!Pay.callbackFailureIteratePay(payResult, errorInfo))
			sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
	}
}
