/*
 * Handler that converts a Mango result Message into a charge record tagged "k_" and a result for
 * the game. what 0 maps to payResult 1 and status 88888888; every other value maps to payResult 2
 * and is reported as the raw code. Pay's fallback is consulted before the game callback.
 */
package com.telrodor.sdk.mango;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

/**
 * Mango的支付结果：msg.what为结果码（0为成功），msg.obj为结果信息
 */
public class MangoHandler extends Handler {
	/** 游戏回调 */
	private TelroDorCallback sgCallback;

	public MangoHandler(TelroDorCallback sgCallback) {
		// Binds to the calling thread's Looper, so construction needs a thread that has one.
		super();
		this.sgCallback = sgCallback;
	}

	@Override
	public void handleMessage(Message msg) {
		// The text of msg.obj is used both for logging and as errorInfo, including on success.
		String errorInfo = String.valueOf(msg.obj);
		Log.d("TelroDorSDK", "MangoHandler -> ：what = " + msg.what + ";result = " + errorInfo);
		int payResult;// 支付结果
		Integer pluginxResultState;// PluginX支付结果查询
		if (msg.what == 0) {
			payResult = 1;
			pluginxResultState = 88888888;
		} else {
			payResult = 2;
			pluginxResultState = msg.what;
		}
		//PluginX支付结果查询
		PluginController.charge(Pay.getOrderId(), "k_" + Pay.getRealCode(), "", pluginxResultState);
		if (!Pay.callbackFailureIteratePay(payResult, errorInfo))
			sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
	}
}
