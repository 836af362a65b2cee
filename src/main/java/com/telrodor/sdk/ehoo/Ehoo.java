/*
 * Singleton that starts the com.ehoo.Ehoo library with an appId from EhooPaycode.properties and
 * bills through its static pay method. Unlike the other channels, init builds one PayListener
 * proxy and stores it in payListener, and every later pay reuses it. The game callback is
 * therefore captured when init runs. Results go to PluginController, then to Pay's fallback or
 * that callback.
 */
package com.telrodor.sdk.ehoo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.UUID;

/**
 * @category Ehoo单例类（其库在SmileApplication中由com.ehoo.Ehoo.loadLib加载）
 */
public class Ehoo {
	private static Ehoo ehoo;
	private Activity activity;
	/**
	 * Built once in init and shared by all payments; a later init replaces it together with the
	 * captured callback.
	 */
	private Object payListener;

	public synchronized static Ehoo getInstance() {
		if (ehoo == null) {
			ehoo = new Ehoo();
		}
		return ehoo;
	}

	private Ehoo() {
	}

	public void init(Activity activity, final TelroDorCallback sgCallback) {
		this.activity = activity;
		String appId = TelroDorService.getProperties(activity, "EhooPaycode.properties", "initEhoo").getProperty("appId", "");
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.ehoo.Ehoo", "init",
				new Class[] { Context.class, String.class }, new Object[] { activity, appId });
		try {
			Class<?> cls = Class.forName("com.ehoo.Ehoo$PayListener");
			// The proxy captures sgCallback from this init call, since the class keeps no callback
			// field.
			payListener = Proxy.newProxyInstance(activity.getClassLoader(), new Class[] { cls }, new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
					if ("onPayResult".equals(method.getName())) {
						// code: 0 支付成功，其余为失败或取消
						int code = (Integer) args[0];
						// On failure, the text the library passes as the second argument becomes
						// errorInfo; on success errorInfo is empty.
						String errorInfo = code == 0 ? "" : (String) args[1];
						Log.i("TelroDorSDK", "Ehoo -> 支付结果：" + code + ", " + args[1]);
						int payResult = code == 0 ? 1 : 2;
						// The "i_" prefix marks this channel; code 0 is reported as 88888888 and
						// any other code as itself.
						PluginController.charge(Pay.getOrderId(), "i_" + Pay.getRealCode(), "", code == 0 ? 88888888 : code);
						if (!Pay.callbackFailureIteratePay(payResult, errorInfo))
							sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
					}
					return null;
				}
			});
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	public void pay(String paycode) {
		String realCode = TelroDorService.getProperties(activity, "EhooPaycode.properties", "initEhoo").getProperty(paycode, "");
		if ("".equals(realCode)) {
			Pay.noGetPaycodeIteratePay(paycode);
		} else {
			Pay.setRealCode(realCode);
			String orderId = UUID.randomUUID().toString().replaceAll("-", "");
			Pay.setOrderId(orderId);
			try {
				// The listener interface is looked up again here only to build the parameter-type
				// list for the reflective call.
				PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.ehoo.Ehoo", "pay",
						new Class[] { Activity.class, String.class, String.class, Class.forName("com.ehoo.Ehoo$PayListener") },
						new Object[] { activity, realCode, orderId, payListener });
			} catch (ClassNotFoundException e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
	}
}
