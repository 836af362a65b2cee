/*
 * Turns the SDK's payment result into two reports: a state code for PluginController.charge and a
 * success or failure result for the TelroDorCallback. Both are tagged with the order id and codes
 * kept in Pay, so Migame.pay must have stored those values before the SDK calls back.
 */
package com.telrodor.sdk.migame;

import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * @category Migame支付回调类
 */
public class MigameOnPayProcessListener implements InvocationHandler {
	/**
	 * Static, so the callback passed to the most recently constructed instance serves every
	 * instance.
	 */
	private static TelroDorCallback sgCallback;
	private final int MI_XIAOMI_PAYMENT_SUCCESS = 0;
	private final int MI_XIAOMI_PAYMENT_ERROR_CANCEL = -12;
	private final int MI_XIAOMI_PAYMENT_ERROR_PAY_CANCEL = -18004;
	private final int MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE = -18003;
	private final int MI_XIAOMI_PAYMENT_ERROR_PAY_REPEAT = -18005;
	private final int MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED = -18006;
	private final int MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL = -102;

	public MigameOnPayProcessListener(TelroDorCallback sgCallback) {
		MigameOnPayProcessListener.sgCallback = sgCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Stays 0 unless a known code matches; code 0 maps to 88888888 and each listed error to
		// its own code, so an unlisted code such as -1 reports state 0, result 2 and empty
		// errorInfo.
		int pluginxResultState = 0;
		// 1 表示成功，2 表示失败
		int payResult = 2;
		String errorInfo = "";
		if (method.getName().equals("finishPayProcess")) {
			int code = Integer.parseInt(String.valueOf(args[0]));
			switch (code) {
			case MI_XIAOMI_PAYMENT_SUCCESS:
				payResult = 1;
				pluginxResultState = 88888888;
				Log.i("TelroDorSDK", "Migame -> 购买成功");
				break;
			case MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL:
				pluginxResultState = MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL;
				Log.i("TelroDorSDK", "Migame -> 您还没有登陆，请先登陆");
				break;
			case MI_XIAOMI_PAYMENT_ERROR_CANCEL:
				pluginxResultState = MI_XIAOMI_PAYMENT_ERROR_CANCEL;
				errorInfo = "取消购买";
				break;
			case MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE:
				pluginxResultState = MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE;
				errorInfo = "购买失败";
				break;
			case MI_XIAOMI_PAYMENT_ERROR_PAY_CANCEL:
				pluginxResultState = MI_XIAOMI_PAYMENT_ERROR_PAY_CANCEL;
				errorInfo = "取消购买";
				break;
			case MI_XIAOMI_PAYMENT_ERROR_PAY_REPEAT:
				pluginxResultState = MI_XIAOMI_PAYMENT_ERROR_PAY_REPEAT;
				errorInfo = "您已经购买过，无需购买";
				break;
			case MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED:
				pluginxResultState = MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED;
				errorInfo = "正在执行，不要重复操作";
				break;
			default:
				break;
			}
		}
		// These run for any method invoked on the proxy; the product code is prefixed, so a real
		// code abc is reported as e_abc.
		PluginController.charge(Pay.getOrderId(), "e_" + Pay.getRealCode(), "", pluginxResultState);
		sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
		return null;
	}
}
