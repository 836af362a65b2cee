/*
 * Handles the payment ApiCallback proxy. onSuccess reports a charge with the fixed 88888888 and
 * gives the client status 1, onFailure reports the SDK's code and status 2, and any other method
 * is only logged. Both branches use Pay's real code with an "o_" prefix and Pay's order ID.
 */
package com.telrodor.sdk.oppo;

import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class OPPOPayCallback implements InvocationHandler{
	/**
	 * Static, so each new handler replaces the callback for every existing instance as well.
	 */
	private static TelroDorCallback sgCallback;
	
	public OPPOPayCallback(TelroDorCallback sgCallback) {
		OPPOPayCallback.sgCallback = sgCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String message = String.valueOf(args[0]);
		// Unboxing needs args[1] to be a non-null Integer for every method routed here, including
		// ones that are only logged.
		int code = (Integer) args[1];
		Log.i("TelroDorSDK", "支付" + method.getName() + message);
		if (method.getName().equals("onSuccess")) {
			Log.i("TelroDorSDK", message);
			PluginController.charge(Pay.getOrderId(), "o_" + Pay.getRealCode(), "", 88888888);
			sgCallback.telrodorCallback(1, Pay.getPayCode(), Pay.getOrderId(), message);
		} else if (method.getName().equals("onFailure")) {
			Log.i("TelroDorSDK", message);
			PluginController.charge(Pay.getOrderId(), "o_" + Pay.getRealCode(), "", code);
			sgCallback.telrodorCallback(2, Pay.getPayCode(), Pay.getOrderId(), message);
		}
		return null;
	}
}
