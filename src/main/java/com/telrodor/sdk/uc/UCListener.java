/*
 * Handles calls on the UC UCCallbackListener proxy. onSuccessful sets the Response message to "00"
 * and counts as success; onErrorResponse counts as failure. Any method, including unhandled ones,
 * then goes to PluginController.charge and then to the game callback, using the order id and real
 * code from Pay.
 */
package com.telrodor.sdk.uc;

import android.content.Context;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

//UCCallbackListener回调接口
public class UCListener implements InvocationHandler{
	/**
	 * Static, so every new UCListener replaces the callback and context for all instances.
	 */
	private static TelroDorCallback sgCallback;
	private static Context context;
	
	public UCListener(TelroDorCallback sgCallback,Context context){
		UCListener.sgCallback=sgCallback;
		UCListener.context=context;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)throws Throwable {
		int payResult=0;
		// Stays null except on success, so charge receives null rather than 0 for errors and other
		// methods.
		Integer pluginxResultState=null;
		String errorInfo="";
		
		if (method.getName().equals("onSuccessful")) {
			// Unlike SDKListener, no response type is checked; every onSuccessful counts as a paid
			// result.
			Object resp = args[1];
			PluginUtils.invokeMethod(context.getClassLoader(), "cn.uc.paysdk.face.commons.Response", "setMessage", resp, new Class<?>[]{String.class}, new Object[]{"00"});
			payResult=1;
			pluginxResultState=88888888;
		}else if (method.getName().equals("onErrorResponse")) {
			errorInfo="SDK occur error!";
			payResult=2;
		}
		
		//增量计费统计中转
		PluginController.charge(Pay.getOrderId(), "f_"+Pay.getRealCode(),"", pluginxResultState);
		
		sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
		// The same callback fires for every proxied method, with payResult 0 for anything
		// unhandled.
		return null;
	}
}
