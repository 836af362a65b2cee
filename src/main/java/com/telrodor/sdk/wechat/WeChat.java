/*
 * Singleton that drives WeChat payment through WXPayAgent, which it calls by reflection. init
 * stores the activity and game callback, starts the agent with appId from
 * WeChatPaycode.properties, and registers a receiver for the result broadcast. pay maps a pay code
 * to a real code and starts the agent with a fresh order id. The receiver reports the result and
 * calls the game back. init must run before pay, and unRegisterReceiver only after init.
 */
package com.telrodor.sdk.wechat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.util.UUID;

/**
 * 微信支付单例类：支付结果以广播返回，由init注册的接收器处理
 */
public class WeChat {
	/** 支付结果广播 */
	private static final String PAY_RESULT_ACTION = "com.telrodor.sdk.wechat.PAY_RESULT";
	/**
	 * Created lazily under the class lock in getInstance and never reset.
	 */
	private static WeChat weChat;
	private Activity activity;
	private TelroDorCallback sgCallback;
	private BroadcastReceiver payResultReceiver;

	public synchronized static WeChat getInstance() {
		if (weChat == null) {
			weChat = new WeChat();
		}
		return weChat;
	}

	private WeChat() {
	}

	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		this.sgCallback = sgCallback;
		String appId = TelroDorService.getProperties(activity, "WeChatPaycode.properties", "initWeChat").getProperty("appId");
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.wxpay.agent.WXPayAgent", "init",
				new Class[] { Context.class, String.class }, new Object[] { activity, appId });
		// 注册支付结果广播
		payResultReceiver = new WeChatPayReceiver();
		// Each init registers a new receiver and keeps only the latest one in payResultReceiver,
		// which is the one unRegisterReceiver removes.
		activity.registerReceiver(payResultReceiver, new IntentFilter(PAY_RESULT_ACTION));
	}

	public void pay(String paycode) {
		String realCode = TelroDorService.getProperties(activity, "WeChatPaycode.properties", "initWeChat").getProperty(paycode, "");
		// A pay code missing from the properties yields "", and the code goes to
		// Pay.noGetPaycodeIteratePay instead of being paid.
		if ("".equals(realCode)) {
			Pay.noGetPaycodeIteratePay(paycode);
		} else {
			Pay.setRealCode(realCode);
			// A random UUID without its dashes gives a 32-character hex order id. It is stored in
			// Pay before the agent starts, so the receiver later reports the same id.
			String orderId = UUID.randomUUID().toString().replaceAll("-", "");
			Pay.setOrderId(orderId);
			// 计费，参数分别为：Activity、订单号、计费代码、结果广播
			PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.wxpay.agent.WXPayAgent", "pay",
					new Class[] { Activity.class, String.class, String.class, String.class },
					new Object[] { activity, orderId, realCode, PAY_RESULT_ACTION });
		}
	}

	public void unRegisterReceiver() {
		activity.unregisterReceiver(payResultReceiver);
	}

	/**
	 * 支付结果：errCode 0 为成功，其他为失败
	 */
	private class WeChatPayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without errCode defaults to -1 and so counts as a failure.
			int errCode = intent.getIntExtra("errCode", -1);
			String errorInfo = intent.getStringExtra("errStr");
			Log.d("TelroDorSDK", "WeChatPayReceiver -> errCode = " + errCode + ", errStr = " + errorInfo);
			int payResult;
			Integer pluginxResultState;
			if (errCode == 0) {
				payResult = 1;
				pluginxResultState = 88888888;
			} else {
				payResult = 2;
				pluginxResultState = errCode;
			}
			PluginController.charge(Pay.getOrderId(), "x_" + Pay.getRealCode(), "", pluginxResultState);
			if (!Pay.callbackFailureIteratePay(payResult, errorInfo))
				sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
		}
	}
}
