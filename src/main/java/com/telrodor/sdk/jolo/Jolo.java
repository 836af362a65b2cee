/*
 * Wraps a payment agent that is reached only through reflection on the game's class loader. `init`
 * stores the activity, reads `showPayWait` from `JoloPaycode.properties`, calls the agent's
 * `onCreate` and then builds a `JoloHandler` around the game callback. `pay` looks up product id,
 * price and name for a paycode, records them in `Pay`, and starts an agent payment whose result is
 * posted to that handler. The resume and destroy methods forward lifecycle events, and all methods
 * rely on `init` having set `activity` first.
 */
package com.telrodor.sdk.jolo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.IOException;
import java.util.Properties;
import java.util.UUID;

public class Jolo {
	/* SDK */
	/** jolo实例 */
	private static Jolo jolo;
	/** jolo Handler */
	private Handler joloHandler;
	/* GAME */
	/** 游戏Activity */
	private Activity activity;

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public synchronized static Jolo getInstance() {
		// Lazy singleton, and `synchronized` keeps two threads from each creating an instance.
		if (jolo == null)
			jolo = new Jolo();
		return jolo;
	}

	private Jolo() {
	}

	/**
	 * 初始化jolo
	 * 
	 * @param activity
	 * @param sgCallback
	 */
	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		Properties joloProper = TelroDorService.getProperties(activity,
				"JoloPaycode.properties", "initJolo");
		// A missing key gives 0, but a non-numeric value throws `NumberFormatException` before the
		// agent is created.
		int showPayWait = Integer.parseInt(joloProper.getProperty(
				"showPayWait", "0"));
		PluginUtils.invokeStaticMethod(activity.getClassLoader(),
				"com.jolopay.agent.JoloPayAgent", "onCreate", new Class[] {
						Context.class, int.class }, new Object[] { activity,
						showPayWait });
		// This handler is passed to every `operatorPay` call, so agent results reach `sgCallback`
		// through it.
		this.joloHandler = new JoloHandler(sgCallback);
	}

	/**
	 * 使用jolo支付
	 * 
	 * @param paycode
	 */
	public void pay(String paycode) {
		/* 获取paycode参数 */
		Properties joloProper = TelroDorService.getProperties(activity,
				"JoloPaycode.properties", "initJolo");
		// Product keys are the paycode plus a suffix, so paycode "p1" reads "p1_productId",
		// "p1_productPrice" and "p1_productName". The real code is stored in `Pay` before
		// validation, and the handler later reads it back.
		String realCode = joloProper.getProperty(paycode + "_productId", "");
		Pay.setRealCode(realCode);
		int payAmount = Integer.parseInt(joloProper.getProperty(paycode
				+ "_productPrice", "0"));
		String payName;
		try {
			// Turns each char back into one byte and decodes those bytes as UTF-8, so a name whose
			// UTF-8 bytes were read one char per byte comes out readable.
			payName = new String(joloProper.getProperty(
					paycode + "_productName", "").getBytes("ISO-8859-1"),
					"UTF-8");
			// Only id and name are checked, so a missing price still pays with amount 0.
			if (!"".equals(realCode) && !"".equals(payName)) {
				// A UUID with its dashes removed gives 32 hex characters. It is stored in `Pay`
				// and also sent as the agent's order id.
				String appOrderid = UUID.randomUUID().toString()
						.replaceAll("-", "");
				Pay.setOrderId(appOrderid);
				PluginUtils.invokeStaticMethod(activity.getClassLoader(),
						"com.jolopay.agent.JoloPayAgent", "operatorPay",
						new Class[] { Context.class, String.class,
								String.class, String.class,
								int.class, String.class,
								String.class,
								String.class,
								Handler.class }, new Object[] { activity,// context
								appOrderid,// OrderId
								realCode,// realCode
								payName,// payName
								payAmount,// payAmount
								null,
								null,
								null,
								joloHandler });// handler
			} else {
				// Without an id or a name, no agent call is made and the paycode is handed to
				// `Pay`'s fallback instead.
				Pay.noGetPaycodeIteratePay(paycode);
			}
		} catch (IOException e) {
			// Reached only if UTF-8 is unsupported; the failure is logged and no callback is made.
			TelrodorUtils.printExceptionLog(e);
		}

	}

	/**
	 * jolo onResume()
	 */
	public void joloOnResume() {
		// `activity` is set only by `init`, so calling this earlier throws `NullPointerException`.
		PluginUtils.invokeStaticMethod(activity.getClassLoader(),
				"com.jolopay.agent.JoloPayAgent", "onResume", null, null);
	}

	/**
	 * jolo onDestroy()
	 */
	public void joloOnDestroy() {
		PluginUtils.invokeStaticMethod(activity.getClassLoader(),
				"com.jolopay.agent.JoloPayAgent", "onDestroy", null, null);
	}
}
