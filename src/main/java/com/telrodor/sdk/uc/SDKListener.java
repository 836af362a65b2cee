/*
 * Handles calls on the UC SDKCallbackListener proxy by method name. For onSuccessful it reads the
 * Response type reflectively and returns silently on type 100. On type 101 it rewrites the message
 * and marks success. onErrorResponse marks failure. Every path except type 100 then reports to
 * PluginController.charge and to the game callback, using the order id and real code stored in
 * Pay.
 */
package com.telrodor.sdk.uc;

import android.content.Context;
import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

//SDK初始化、支付事件回调接口
public class SDKListener implements InvocationHandler{
	/**
	 * Static, so each new SDKListener replaces the callback and context for every instance.
	 */
	private static TelroDorCallback sgCallback;
	private static Context context;
	
	public SDKListener(TelroDorCallback sgCallback,Context context){
		SDKListener.sgCallback=sgCallback;
		SDKListener.context=context;
	}
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// These defaults are reported for any method other than the two handled below. charge and
		// the game callback run on every proxied call but the init response.
		int payResult=0;
		int pluginxResultState=0;
		String errorInfo="";
		
		Log.i("TelroDorSDK", "SDKListener:" + method.getName());
		if (method.getName().equals("onSuccessful")) {
			// The second argument is taken to be the Response object; the first is not used.
			Object resp = args[1];
			Log.i("TelroDorSDK", "SDKListener  type:"+null+",resp:"+resp);
			Object typeObj = PluginUtils.invokeMethod(context.getClassLoader(), "cn.uc.paysdk.face.commons.Response", "getType", resp, new Class<?>[]{}, new Object[]{});
			String typeStr = String.valueOf(typeObj);
			// If getType yields null, String.valueOf gives "null" and Integer.valueOf throws
			// NumberFormatException.
			int type = Integer.valueOf(typeStr);
			Log.i("TelroDorSDK", "SDKListener  type:"+type);
			// Any other type under onSuccessful falls through with payResult 0 and state 0.
			if (type == 100) {
				Log.i("TelroDorSDK", "SDKListener+SDK初始化成功 ");
				return null;
			} else if (type == 101) {
				Log.i("TelroDorSDK", "SDKListener+SDK支付成功");
				// The response's message is overwritten with "00" before the result is reported.
				PluginUtils.invokeMethod(context.getClassLoader(), "cn.uc.paysdk.face.commons.Response", "setMessage", resp, new Class<?>[]{String.class}, new Object[]{"00"});
				payResult=1;
				pluginxResultState=88888888;
			}
		}else if (method.getName().equals("onErrorResponse")) {
			errorInfo="SDK occur error!";
			payResult=2;
			pluginxResultState=0;
		}
		
		//增量计费统计中转
		PluginController.charge(Pay.getOrderId(), "f_"+Pay.getRealCode(),"", pluginxResultState);
		
		//回调提示信息
		sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
		// Returning null from a proxy method is only valid for listener methods that do not return
		// a primitive; those would throw NullPointerException.
		return null;
	}
}
