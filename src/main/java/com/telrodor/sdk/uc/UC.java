/*
 * Integrates the UC game SDK entirely by reflection. init gets the UCGameSdk singleton and
 * registers two proxies via setCallback: SDKListener under code 1 and UCListener under code 0. It
 * then calls UCGameSdk.init with app_id and app_key from UCPaycode.properties. pay builds an
 * Intent of order extras, stores the order id and real code in Pay, and calls SDKCore.pay with the
 * SDKListener proxy. ucOnDestroy calls exit on the same SDK object.
 */
package com.telrodor.sdk.uc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Properties;

public class UC {
	/** 单例模式 **/
	private static UC uc = null;

	public static synchronized UC getInstance() {
		if (uc == null) {
			uc = new UC();
		}
		return uc;
	}

	private UC() {}

	private Activity activity;
	/**
	 * Also exposed through getInstanceDefaultSdk.
	 */
	private Object defaultSdk;
	private Object sdkCallbackListener;

	/**
	 * Kept after init so pay can name the listener interface as a declared parameter type.
	 */
	private Class<?> sdkCallbackListenerClass;
	private Class<?> ucCallbackListenerClass;
	private Object ucCallbackListener;

	public Object getInstanceDefaultSdk() {
		return defaultSdk;
	}

	/** Uc初始化 **/
	public void init(Activity activity,TelroDorCallback sgCallback) {
		this.activity=activity;

		// The first exception ends init and is only logged. The remaining setCallback and init
		// calls are then skipped, and sdkCallbackListener may still be null.
		try {
			// 获取UC SDK实例对象
			defaultSdk = PluginUtils.invokeStaticMethod(activity.getClassLoader(),"cn.uc.gamesdk.sa.UCGameSdk","defaultSdk", null, null);

			// SDK初始化、支付事件回调接口
			InvocationHandler sdkListener=new SDKListener(sgCallback,activity);
			// Loaded through UC's own loader while the proxy is defined in activity's loader; if
			// the interface is not visible there, newProxyInstance throws
			// IllegalArgumentException, caught below.
			sdkCallbackListenerClass = Class.forName("cn.uc.paysdk.face.commons.SDKCallbackListener");
            // 使用java动态代理，创建代理对象
            sdkCallbackListener = Proxy.newProxyInstance(activity.getClassLoader(),new Class[] {sdkCallbackListenerClass},sdkListener);

			// 设置SDK初始化、支付事件回调接口
			PluginUtils.invokeMethod(activity.getClassLoader(),"cn.uc.gamesdk.sa.UCGameSdk","setCallback", defaultSdk,new Class<?>[]{ int.class, Object.class },new Object[] { 1, sdkCallbackListener });
			
			
			// UCCallbackListener回调接口
			InvocationHandler ucListener=new UCListener(sgCallback,activity);
			ucCallbackListenerClass = Class.forName("cn.uc.gamesdk.sa.iface.open.UCCallbackListener");
            // 使用java动态代理，创建代理对象
            ucCallbackListener = Proxy.newProxyInstance(activity.getClassLoader(),new Class[] {ucCallbackListenerClass },ucListener);
            
            // 设置UCCallbackListener回调接口
            Log.e("UCCallbackListener","UCCallbackListener");
            PluginUtils.invokeMethod(activity.getClassLoader(),"cn.uc.gamesdk.sa.UCGameSdk","setCallback", defaultSdk,new Class<?>[]{ int.class, Object.class },new Object[] { 0, ucCallbackListener });


			// SDK支付，初始化
			Properties properties = TelroDorService.getProperties(activity,"UCPaycode.properties", "initUC");
			// No default is given, so a missing key puts null into the Bundle.
			String app_id = properties.getProperty("app_id");
			String app_key = properties.getProperty("app_key");

			Bundle payInitData = new Bundle();
			payInitData.putString("app_id", app_id);
			payInitData.putString("app_key", app_key);
			// Runs only after both callbacks are registered, so the SDK already holds both
			// listeners when init starts.
			PluginUtils.invokeMethod(activity.getClassLoader(),"cn.uc.gamesdk.sa.UCGameSdk","init", defaultSdk,new Class<?>[]{ Activity.class, Bundle.class },new Object[] { activity, payInitData });

		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/** Uc支付 **/
	public void pay(String paycode){
		// pay has no try block, so anything thrown here reaches the caller.
		Properties properties = TelroDorService.getProperties(activity,"UCPaycode.properties", "initUC");
		String app_name = properties.getProperty("app_name", "");
		String product_name = properties.getProperty(paycode + "_productName", "");
		String order_amount = properties.getProperty(paycode + "_productPrice", "");
		// Millisecond timestamp such as "1712345678901"; two payments in the same millisecond
		// share an id.
		String order_id = String.valueOf(System.currentTimeMillis());
		String realCode = properties.getProperty(paycode+ "_productId", "");
		// 保存订单号和计费码，供回调统计使用
		Pay.setOrderId(order_id);
		Pay.setRealCode(realCode);

		Intent payIntent = new Intent();
		payIntent.putExtra("cp_order_id", order_id);
		payIntent.putExtra("app_name", app_name);
		payIntent.putExtra("product_name", product_name);
		payIntent.putExtra("order_amount", order_amount);
		payIntent.putExtra("pay_code", realCode);
		
		// Passing sdkCallbackListener means the payment result reaches SDKListener.
		// sdkCallbackListenerClass supplies the declared parameter type for the reflective lookup.
		PluginUtils.invokeStaticMethod(activity.getClassLoader(),"cn.uc.paysdk.SDKCore", "pay", 
				new Class<?>[]{Activity.class,Intent.class, sdkCallbackListenerClass},
				new Object[]{activity, payIntent, sdkCallbackListener});
	}
	
	/** UC退出时销毁：游戏退出 **/
	public void ucOnDestroy(){
		// activity and defaultSdk come from init; before init, activity is null and this throws
		// NullPointerException.
		PluginUtils.invokeMethod(activity.getClassLoader(),
				"cn.uc.gamesdk.sa.UCGameSdk", "exit", defaultSdk,
				new Class<?>[] {}, new Object[] {});
	}
}
