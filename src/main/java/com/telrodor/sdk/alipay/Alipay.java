/*
 * Single shared payment wrapper. init reads partnerId from AlipayPaycode.properties, initialises
 * the agent and creates the AlipayHandler that receives results. pay maps the game's paycode to
 * the file's real code, records that code and a new order id in Pay, then asks the agent to pay.
 * AlipayHandler later reads both values back from Pay, so they describe only the latest pay call.
 */
package com.telrodor.sdk.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.util.UUID;

/**
 * 支付宝单例类：支付结果由AlipayHandler处理
 */
public class Alipay {
	private static Alipay alipay;
	private Activity activity;
	private Handler alipayHandler;

	public synchronized static Alipay getInstance() {
		if (alipay == null) {
			alipay = new Alipay();
		}
		return alipay;
	}

	private Alipay() {
	}

	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		String partnerId = TelroDorService.getProperties(activity, "AlipayPaycode.properties", "initAlipay").getProperty("partnerId");
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.alipay.agent.AliPayAgent", "init",
				new Class[] { Context.class, String.class }, new Object[] { activity, partnerId });
		// The handler binds to the looper of the thread that calls init, and results are handled
		// on that thread.
		this.alipayHandler = new AlipayHandler(sgCallback);
	}

	public void pay(String paycode) {
		// The file is read again on every pay. A paycode that is missing or mapped to "" goes to
		// Pay.noGetPaycodeIteratePay instead of the agent.
		String realCode = TelroDorService.getProperties(activity, "AlipayPaycode.properties", "initAlipay").getProperty(paycode, "");
		if ("".equals(realCode)) {
			Pay.noGetPaycodeIteratePay(paycode);
		} else {
			Pay.setRealCode(realCode);
			// A random UUID with its dashes removed, which leaves 32 hex characters.
			String orderId = UUID.randomUUID().toString().replaceAll("-", "");
			Pay.setOrderId(orderId);
			// 计费，参数分别为：Activity、订单号、计费代码、结果Handler
			PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.alipay.agent.AliPayAgent", "pay",
					new Class[] { Activity.class, String.class, String.class, Handler.class },
					new Object[] { activity, orderId, realCode, alipayHandler });
		}
	}
}
