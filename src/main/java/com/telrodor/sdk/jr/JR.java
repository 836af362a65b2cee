/*
 * Drives a micro-payment library through reflection. `init` fetches the library's singleton, calls
 * `initSDK` with the channel from `ChammdBean`, and builds a dynamic proxy for the library's
 * listener interface with `JRListener` as its handler. `pay` maps a paycode to a real code from
 * `JRPaycode.properties`, creates an order id and calls `mircoPay` with the IMSI as user id and
 * that proxy. `init` must run first, because `pay` and the lifecycle methods use the context and
 * instance it stores.
 */
package com.telrodor.sdk.jr;

import android.content.Context;

import cn.telrodor.pluginx.utils.ContextUtils;
import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.ChammdBean;
import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.Proxy;
import java.util.Properties;
import java.util.UUID;

public class JR {
	/* SDK */
	/** jr实例 */
	private static JR jr;
	/** 上下文 */
	private Context context;
	/** PaymentLib实例 */
	private Object jrInstance;
	/** MircoPaymentListener实例 */
	private Object mircoPaymentListener;

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public synchronized static JR getInstance() {
		// Lazy singleton, and `synchronized` keeps two threads from each creating an instance.
		if (jr == null)
			jr = new JR();
		return jr;
	}

	private JR() {
	}

	/**
	 * Returns the library object obtained in `init`, or null before `init` or if that lookup
	 * failed.
	 */
	public Object getJrInstance() {
		return jrInstance;
	}

	public void init(Context context, TelroDorCallback sgCallback) {
		this.context = context;
		// 初始化sdk
		jrInstance = PluginUtils.invokeStaticMethod(context.getClassLoader(),
				"com.android.b.payment.PaymentLib", "getInstance", null, null);
		PluginUtils.invokeMethod(context.getClassLoader(),
				"com.android.b.payment.PaymentLib", "initSDK", jrInstance,
				new Class[] { Context.class, String.class }, new Object[] {
						context, ChammdBean.getChannel() });
		/* 代理对象 */
		try {
			JRListener handler = new JRListener(sgCallback);
			// `Class.forName` here uses this class's own loader, while the proxy is defined in the
			// context's loader, so the interface must be visible from both.
			Class<?> callback = Class
					.forName("com.android.b.payment.MircoPaymentListener");
			// Every listener method the library calls on this proxy is routed to
			// `JRListener.invoke`. If the interface class is missing, the listener stays null and
			// `pay` would pass null.
			mircoPaymentListener = Proxy.newProxyInstance(
					context.getClassLoader(), new Class[] { callback }, handler);
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/**
	 * JR单机支付（注意：是小额）
	 * 
	 * @param paycode
	 */
	public void pay(String paycode) {
		Properties properties = TelroDorService.getProperties(context,
				"JRPaycode.properties", "initJR"); // 读取文件
		// In this channel the paycode itself is the key, with no suffix, so paycode "p1" reads
		// property "p1".
		String realCode = properties.getProperty(paycode, "");
		// The subscriber IMSI read from the context is sent as the library's user id.
		String userId = ContextUtils.getIMSI(context);
		// An empty real code skips the library and hands the paycode to `Pay`'s fallback.
		if ("".equals(realCode)) {
			Pay.noGetPaycodeIteratePay(paycode); // 没有获取指令,直接异常流程
		} else {
			Pay.setRealCode(realCode);
			// A UUID without dashes, 32 hex characters, is stored in `Pay` and sent as the order
			// id.
			String orderId = UUID.randomUUID().toString().replaceAll("-", "");
			Pay.setOrderId(orderId);
			try {
				// Looked up again only to build `mircoPay`'s parameter type list, which must match
				// the declared signature exactly.
				Class<?> callback = Class
						.forName("com.android.b.payment.MircoPaymentListener");
				PluginUtils.invokeMethod(context.getClassLoader(),
						"com.android.b.payment.PaymentLib", "mircoPay",
						jrInstance, new Class[] {// 设置参数类型
								Context.class, String.class, String.class,
								String.class, callback }, new Object[] {// 设置字段内容
								context, orderId, realCode, userId,
								mircoPaymentListener });// 调用指令
			} catch (ClassNotFoundException e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
	}

	/**
	 * JR onResume
	 */
	public void jrOnResume() {
		// Skipped when `init` has not run or the library's `getInstance` gave null.
		if (jrInstance != null) {
			PluginUtils.invokeMethod(context.getClassLoader(),
					"com.android.b.payment.PaymentLib", "onResume",
					jrInstance, new Class[] { Context.class },
					new Object[] { context });
		}
	}

	/**
	 * JR onPause
	 */
	public void jrOnPause() {
		if (jrInstance != null) {
			PluginUtils.invokeMethod(context.getClassLoader(),
					"com.android.b.payment.PaymentLib", "onPause",
					jrInstance, new Class[] { Context.class },
					new Object[] { context });
		}
	}

}
