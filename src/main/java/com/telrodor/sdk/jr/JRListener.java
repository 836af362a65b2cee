/*
 * Invocation handler for a MircoPaymentListener proxy that converts the library's result call into
 * a charge record and a game result. Every method called on the proxy is treated as a result call,
 * with an int code first and a String message second.
 */
package com.telrodor.sdk.jr;

import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

//MircoPaymentListener回调接口：onMircoPayResult(int 结果码（0为成功）, String 结果信息)
public class JRListener implements InvocationHandler {
	private TelroDorCallback sgCallback;

	public JRListener(TelroDorCallback sgCallback) {
		this.sgCallback = sgCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// The method name is not checked, so any call with different argument types would fail on
		// these casts.
		int resultCode = (Integer) args[0];
		String errorInfo = (String) args[1];
		Log.d("TelroDorSDK", "JRListener -> " + method.getName() + ": " + resultCode + "\t" + errorInfo);
		int payResult = 2;
		Integer pluginxResultState = resultCode;
		// Code 0 becomes payResult 1 and status 88888888; for code 5, the status stays 5 and
		// payResult is 2.
		if (resultCode == 0) {
			payResult = 1;
			pluginxResultState = 88888888;
		}
		//增量计费统计中转
		PluginController.charge(Pay.getOrderId(), "a_" + Pay.getRealCode(), "", pluginxResultState);
		if (!Pay.callbackFailureIteratePay(payResult, errorInfo))
			sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
		// Null is returned, since the listener methods return nothing.
		return null;
	}
}
