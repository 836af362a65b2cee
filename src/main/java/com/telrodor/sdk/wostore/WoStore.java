/*
 * Routes a paycode to a payment library that is reached only through reflection. `init` builds a
 * dynamic proxy that implements the library's result-listener interface and is backed by
 * `WoStoreListener`. `pay` maps the paycode to a real code from a properties file and calls
 * `Utils.getInstances().pay(context, realCode, listener)`. `init` must run first, since `pay`
 * needs the stored context and listener.
 */
package com.telrodor.sdk.wostore;

import android.content.Context;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Properties;

public class WoStore {
	private static WoStore unipay = null;
	private Context context;
	/**
	 * Held as `Object` because the listener interface is known only at runtime; it stays null if
	 * `init` could not load that interface.
	 */
	private Object unipayPayResultListener; 
	
	public synchronized static WoStore getInstance(){
		if(unipay == null){
			unipay = new WoStore();
		}
		
		return unipay;
	}
	
	private WoStore(){
		
	}

	public void init(final Context context, final TelroDorCallback sgCallback){
		this.context = context;
		try { 
			InvocationHandler woStoreListener = new WoStoreListener(sgCallback);
			Class<?> payResultListenerClass = Class.forName("com.unicom.dcLoader.Utils$UnipayPayResultListener");
			// Every call the library makes on this proxy goes to `WoStoreListener.invoke`.
			unipayPayResultListener = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{payResultListenerClass}, woStoreListener);
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}
	
	public void pay(String paycode){
		try {
			Properties properties = TelroDorService.getProperties(context, "WoStorePaycode.properties", "initWoStore");
			// The paycode itself is the key; for example, "001=ABC" maps paycode "001" to real
			// code "ABC", and a missing key falls back through `noGetPaycodeIteratePay`.
			String realCode = properties.getProperty(paycode, "");
			if("".equals(realCode)){
				Pay.noGetPaycodeIteratePay(paycode);
			}else{
				Pay.setRealCode(realCode);
				// Null parameter types and arguments select the no-argument static `getInstances`,
				// and its result becomes the receiver for `pay`.
				Object utils = PluginUtils.invokeStaticMethod(context.getClassLoader(), "com.unicom.dcLoader.Utils", "getInstances", null, null);
				Class<?> payResultListenerClass = Class.forName("com.unicom.dcLoader.Utils$UnipayPayResultListener");
				Object[] payArgs = new Object[]{
						context,
						realCode,
						unipayPayResultListener
				};
				// This parameter-type array must match the declared signature of `pay` exactly,
				// which is why the listener interface class is loaded again here.
				PluginUtils.invokeMethod(context.getClassLoader(), "com.unicom.dcLoader.Utils", "pay", utils, new Class<?>[]{Context.class,String.class,payResultListenerClass}, payArgs);
			}
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}
	
}
