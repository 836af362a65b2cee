/*
 * Invocation handler for an MM purchase-listener proxy. onInitFinish is passed on as an
 * INIT_FINISH message to IAPHandler. onBillingFinish records a charge tagged "0_" and reports to
 * Pay's fallback or the game. Unlike the other channels, the order id comes from the library's
 * artifacts map rather than a generated UUID.
 */
package com.telrodor.sdk.mm;

import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * @category 移动MM购买监听（mm.purchasesdk.OnPurchaseListener）
 */
public class IAPListener implements InvocationHandler {
	private IAPHandler iapHandler;
	private TelroDorCallback sgCallback;

	public IAPListener(IAPHandler iapHandler, TelroDorCallback sgCallback) {
		this.iapHandler = iapHandler;
		this.sgCallback = sgCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if ("onInitFinish".equals(method.getName())) {
			// obtainMessage places the init result in obj, where IAPHandler logs it on the main
			// thread.
			iapHandler.obtainMessage(IAPHandler.INIT_FINISH, args[0]).sendToTarget();
		} else if ("onBillingFinish".equals(method.getName())) {
			// 返回码 0 为订购成功，其余为失败；订单号在 artifacts 的 OrderId 中
			int code = (Integer) args[0];
			// The second argument is treated as a map, and its "OrderId" entry supplies the order
			// id.
			String orderId = (String) ((Map<?, ?>) args[1]).get("OrderId");
			Log.i("TelroDorSDK", "MM -> 订购结果：" + code + ", 订单号：" + orderId);
			int payResult = code == 0 ? 1 : 2;
			String errorInfo = code == 0 ? "" : "订购失败：" + code;
			// The library's order id replaces whatever Pay held, so later reads of Pay.getOrderId
			// refer to this purchase.
			Pay.setOrderId(orderId);
			// Code 0 is recorded as 88888888; code 9 is recorded as 9 with payResult 2 and
			// "订购失败：9".
			PluginController.charge(orderId, "0_" + Pay.getRealCode(), "", code == 0 ? 88888888 : code);
			if (!Pay.callbackFailureIteratePay(payResult, errorInfo))
				sgCallback.telrodorCallback(payResult, Pay.getPayCode(), orderId, errorInfo);
		}
		return null;
	}
}
