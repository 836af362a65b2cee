/*
 * Proxy handler for the store's payment listener. Only PayResult is handled; any other method
 * returns null and changes nothing. The order id from the callback replaces the one in Pay, so the
 * "2_" charge report and the game callback both carry the store's id.
 */
package com.telrodor.sdk.wostore;

import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 联通沃商店支付结果监听（com.unicom.dcLoader.Utils$UnipayPayResultListener）
 */
public class WoStoreListener implements InvocationHandler {
	private TelroDorCallback sgCallback;

	public WoStoreListener(TelroDorCallback sgCallback) {
		this.sgCallback = sgCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if ("PayResult".equals(method.getName())) {
			// 参数：订单号，flag（1 支付成功，2 支付失败，3 取消支付），错误信息
			Pay.setOrderId((String) args[0]);
			int flag = (Integer) args[1];
			String errorInfo = (String) args[2];
			Log.i("TelroDorSDK", "WoStore -> 支付结果：" + args[0] + ", " + flag + ", " + errorInfo);
			int payResult = flag == 1 ? 1 : 2;
			// Flag 1 sends 88888888, and flags 2 and 3 are sent as they are. For example, a cancel
			// sends 3 and gives result 2.
			PluginController.charge(Pay.getOrderId(), "2_" + Pay.getRealCode(), "", flag == 1 ? 88888888 : flag);
			if (!Pay.callbackFailureIteratePay(payResult, errorInfo))
				sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
		}
		return null;
	}
}
