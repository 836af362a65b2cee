/*
 * Handles calls on the login ApiCallback proxy. It reads a message and an integer code from the
 * first two arguments. On onFailure it reports a charge with the "o_" prefix and calls the client
 * callback with status 2, using Pay's current paycode and order ID.
 */
package com.telrodor.sdk.oppo;

import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class OPPOLoginCallback implements InvocationHandler{
	private TelroDorCallback sgCallback;
	
	public OPPOLoginCallback(TelroDorCallback sgCallback) {
		this.sgCallback = sgCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Expects at least two arguments with an Integer second. A null second argument throws
		// NullPointerException when unboxed.
		String message = String.valueOf(args[0]);
		int code = (Integer) args[1];
		Log.i("TelroDorSDK", "登陆:..." + method.getName() + message);
		if ("onSuccess".equals(method.getName())) {	
			
		} else if("onFailure".equals(method.getName())) {
			PluginController.charge(Pay.getOrderId(), "o_" + Pay.getRealCode(), "", code);
			sgCallback.telrodorCallback(2, Pay.getPayCode(), Pay.getOrderId(), message);
		}
		return null;
	}
}
