/*
 * Handles callbacks on the listener proxy passed to singlePay. On a callback it reads success,
 * trade number, money and data from args[0] by reflection and logs the data. It then reports the
 * charge to PluginController and finally calls the TelroDorCallback with a result state and the
 * current pay code.
 */
package com.telrodor.sdk.mario;

import android.app.Activity;
import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Every method of the proxied listener lands here, and args[0] is treated as the PayResult.
 */
public class MarioOnSinglePayFinishedListener implements InvocationHandler {
	
	private Activity activity;
	private TelroDorCallback sgCallback;

	public MarioOnSinglePayFinishedListener(
			Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		this.sgCallback = sgCallback;
	}

	@Override
	public Object invoke(Object proxy,
			Method method,
			Object[] args) throws Throwable {
		
		String errorInfo = null;
		// resultState becomes 1 on success and 2 otherwise; errorInfo stays null in both cases.
		int resultState = 0;
		Integer pluginxResultState = null;

		Boolean success = (Boolean) PluginUtils.invokeMethod(activity.getClassLoader(), 
				"com.wandoujia.mariosdk.plugin.api.model.model.PayResult", "getSuccess",
				args[0], null, null);
		// 通过SDK生成的OutTradeNO
		String outTradeNo = (String) PluginUtils.invokeMethod(activity.getClassLoader(), 
				"com.wandoujia.mariosdk.plugin.api.model.model.PayResult", "getOutTradeNo",
				args[0], null, null);
		// 交易金额
		Long money = (Long) PluginUtils.invokeMethod(activity.getClassLoader(), 
				"com.wandoujia.mariosdk.plugin.api.model.model.PayResult", "getMoney",
				args[0], null, null);
		// 开发者支付的时候传入额外的data参数
		String data = (String) PluginUtils.invokeMethod(activity.getClassLoader(), 
				"com.wandoujia.mariosdk.plugin.api.model.model.PayResult", "getData",
				args[0], null, null);
		Log.d("TelroDorSDK", 
				"MarioOnSinglePayFinishedListener -> " + data);
		
		// success is unboxed here, so getSuccess must return a non-null Boolean.
		if (success) {
			resultState = 1;
			// Set only on success; on failure pluginxResultState stays null when passed to charge.
			pluginxResultState = 88888888;
		} else {
			resultState = 2;
		}
		
		// The price key is the prefix plus the amount, so money 600 gives "n_price_600".
		PluginController.charge(outTradeNo, "n_price_" + money, 
				"", pluginxResultState);
		
		sgCallback.telrodorCallback(resultState, Pay.getPayCode(), outTradeNo, errorInfo);
		// Returns null for whichever listener method was called.
		return null;
	}

}
