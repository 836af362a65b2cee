/*
 * Sets up and runs purchases through an SDK under mm.purchasesdk, reached only by reflection. init
 * reads appId, appKey and purchaseSkin from MMPaycode.properties, wraps an IAPListener in a proxy
 * of OnPurchaseListener, then calls Purchase.getInstance, setAppInfo and init in that order. pay
 * maps a paycode to its real code from the same file and calls order with the stored Purchase
 * object and listener. init must precede pay, which relies on the context, purchase object and
 * listener it sets.
 */
package com.telrodor.sdk.mm;

import android.content.Context;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.Proxy;
import java.util.Properties;

/**
 * @category 移动MM单例类
 */
public class MM {
	private static MM mm;
	private Object purchase;
	private Object purchaseListener;
	private ClassLoader classLoader;
	private Context context;

	/**
	 * Lazily created, synchronized so concurrent first calls share one instance.
	 */
	public synchronized static MM getInstance() {
		if (mm == null) {
			mm = new MM();
		}
		return mm;
	}

	private MM() {
	}

	public void init(Context context, TelroDorCallback sgCallback) {
		this.context = context;
		IAPHandler iapHandler = new IAPHandler(context);// 初始化IAPHandler
		Properties properties = TelroDorService.getProperties(context, "MMPaycode.properties", "initMM");
		// 以下三个参数在移动基地里面得到
		String appId = properties.getProperty("appId");
		// 计费代码及key
		String appKey = properties.getProperty("appKey");
		// purchaseSkin goes through Integer.parseInt below, so a missing or non-numeric value
		// throws NumberFormatException before the SDK is initialised.
		String purchaseSkin = properties.getProperty("purchaseSkin");
		classLoader = context.getClassLoader();
		// 初始化计费类和购买监听
		IAPListener iapListener = new IAPListener(iapHandler, sgCallback);
		// If the listener interface is not found, onPurchaseListenerClass and purchaseListener stay
		// null and the reflective calls below still run with them.
		Class<?> onPurchaseListenerClass = null;
		try {// 初始化监听对象
			onPurchaseListenerClass = Class.forName("mm.purchasesdk.OnPurchaseListener");
			purchaseListener = Proxy.newProxyInstance(classLoader, new Class<?>[] { onPurchaseListenerClass }, iapListener);
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}

		// 初始化计费接口
		purchase = PluginUtils.invokeStaticMethod(classLoader, "mm.purchasesdk.Purchase", "getInstance", null, null);
		// 设置ApplicationID和ApplicationKey
		PluginUtils
				.invokeMethod(classLoader, "mm.purchasesdk.Purchase", "setAppInfo", purchase, new Class[] { String.class, String.class, int.class }, new Object[] { appId, appKey,
						Integer.parseInt(purchaseSkin) });
		// 完成初始化SDK
		PluginUtils.invokeMethod(classLoader, "mm.purchasesdk.Purchase", "init", purchase, new Class[] { Context.class, onPurchaseListenerClass }, new Object[] { context, purchaseListener });
	}

	public void pay(String paycode) {
		// getProperties is called on every pay; an unknown paycode gets the empty default and is
		// passed to Pay.noGetPaycodeIteratePay.
		String realcode = TelroDorService.getProperties(context, "MMPaycode.properties", "initMM").getProperty(paycode, "");
		if ("".equals(realcode)) {
			Pay.noGetPaycodeIteratePay(paycode);
		} else {
			Pay.setRealCode(realcode);
			try {
				// 计费，参数分别为：上下文、计费代码、购买监听
				Class<?> onPurchaseListenerClass = Class.forName("mm.purchasesdk.OnPurchaseListener");
				PluginUtils.invokeMethod(context.getClassLoader(), "mm.purchasesdk.Purchase", "order", purchase, new Class[] { Context.class, String.class, onPurchaseListenerClass }, new Object[] { context,
						realcode, purchaseListener });
			} catch (ClassNotFoundException e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
	}

	/**
	 * Null until init has run.
	 */
	public ClassLoader getClassLoader() {
		return classLoader;
	}
}
