/*
 * Bridges a payment plugin reached only through reflection on com.moe.pay.MoePay, loaded by the
 * activity's class loader. init must run first: it stores the activity every later call uses and
 * creates the MoeHandler that receives pay results. pay turns a paycode into product data from
 * MoePaycode.properties, records the real code and order id in Pay, and launches the plugin.
 */
package com.telrodor.sdk.moe;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.UUID;

public class Moe {

	private static Moe moe;

	/**
	 * Null until init runs, so pay and the lifecycle hooks fail if called earlier.
	 */
	private Activity activity;

	private Handler mHandler;

	public static synchronized Moe getInstance() {
		if (moe == null) {
			moe = new Moe();
		}
		return moe;
	}

	private Moe() {

	}

	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;

		// The plugin's onCreate is called before the handler exists, so no pay can be launched
		// from inside it.
		PluginUtils.invokeStaticMethod(activity.getClassLoader(),
				"com.moe.pay.MoePay", "onCreate", new Class[] { Context.class },
				new Object[] { activity });
		
		mHandler = new MoeHandler(sgCallback);
	}

	public void pay(String paycode) {
		try {
			Properties moeProper = TelroDorService.getProperties(activity,
					"MoePaycode.properties", "initMoe");

			String productId = moeProper.getProperty(paycode + "_productId",
					"");
			// Turns each char back into one byte and decodes those bytes as UTF-8, so UTF-8 text
			// that was read one char per byte comes out as the intended characters.
			String productName = new String(moeProper.getProperty(paycode
					+ "_productName", "").getBytes("ISO-8859-1"), "UTF-8");
			int productPrice = Integer.parseInt(moeProper.getProperty(paycode
					+ "_productPrice", "0"));

			// The fallback runs only when id, name and price are all missing; a paycode with any
			// one of them set is still launched.
			if ("".equals(productId) && productPrice == 0
					&& "".equals(productName)) {
				Pay.noGetPaycodeIteratePay(paycode);
			} else {
				Pay.setRealCode(productId);
				// A random UUID without its dashes gives a 32-character hex order id; it is stored
				// in Pay and also passed to the plugin.
				String orderId = UUID.randomUUID().toString()
						.replaceAll("-", "");
				Pay.setOrderId(orderId);
				// The literal "1" is passed as the sixth argument and mHandler as the seventh,
				// which is where the result Bundle comes back.
				PluginUtils.invokeStaticMethod(
						activity.getClassLoader(),
						"com.moe.pay.MoePay",
						"pay",
						new Class[] { Context.class, String.class,
								String.class, String.class, int.class,
								String.class, Handler.class },
						new Object[] { activity, orderId, productId,
								productName, productPrice, "1", mHandler });
			}
		} catch (UnsupportedEncodingException e) {
			TelrodorUtils.printExceptionLog(e);
		}

	}

	public void moeOnResume() {
		PluginUtils.invokeStaticMethod(activity.getClassLoader(),
				"com.moe.pay.MoePay", "onResume", null, null);
	}

	public void moeOnDestroy() {
		PluginUtils.invokeStaticMethod(activity.getClassLoader(),
				"com.moe.pay.MoePay", "onDestroy", null, null);
	}

}
