/*
 * Singleton wrapper around a plugin class reached by reflection. init must be called first: it
 * stores the activity, reads app and setting from MangoPaycode.properties, obtains the plugin
 * instance and initializes it with a MangoHandler wrapping the callback. pay and mangoOnDestroy
 * then use the stored activity and plugin object.
 */
package com.telrodor.sdk.mango;

import android.app.Activity;
import android.os.Handler;

import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.util.Properties;

public class Mango {
	
	private static Mango mango;
	
	private Object mangoObj;
	private Activity activity;
	private String app;
	private String setting;
	
	/**
	 * The instance is created lazily, and synchronized ensures concurrent first calls get the same
	 * instance.
	 */
	public static synchronized Mango getInstance() {
		if (mango == null) {
			mango = new Mango();
		}
		return mango;
	}
	
	private Mango() {}
	
	////////////////////////////////////////////////////////////////////////
	
	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		
		// 获取各计费点计费代码及其他参数
		Properties mangoProper = TelroDorService.getProperties(activity, "MangoPaycode.properties", "initMango");
		// Both values default to "", so pay can detect missing configuration.
		this.app = mangoProper.getProperty("app", "");
		this.setting = mangoProper.getProperty("setting", "");
		Handler handler = new MangoHandler(sgCallback);
		this.mangoObj = PluginUtils.invokeStaticMethod(activity.getClassLoader(), 
				"com.telrodor.mango.Mango",
				"getInstance", null, null);
		PluginUtils.invokeMethod(activity.getClassLoader(), 
				"com.telrodor.mango.Mango",
				"init", mangoObj,
				new Class[]{Activity.class, String.class, String.class, Handler.class},
				new Object[]{activity, app, setting, handler});
	}

	public void pay(String paycode) {
		// 从MangoPaycode.properties文件中获取对应的计费代码
		String realCode = TelroDorService.getProperties(activity, "MangoPaycode.properties", "initMango").getProperty(paycode, "");
		// If the real code, app or setting is empty, the payment is handed to
		// Pay.noGetPaycodeIteratePay instead of the plugin.
		if ("".equals(realCode) || "".equals(app) || "".equals(setting)) {
			Pay.noGetPaycodeIteratePay(paycode);
		} else {
			Pay.setRealCode(realCode);
			PluginUtils.invokeMethod(activity.getClassLoader(), 
					"com.telrodor.mango.Mango",
					"pay", mangoObj,
					new Class[]{String.class, String.class},
					new Object[]{realCode, "nil"});
		}
	}

	public void mangoOnDestroy() {
		PluginUtils.invokeMethod(activity.getClassLoader(), 
				"com.telrodor.mango.Mango",
				"unregisterMango", mangoObj,
				null, null);
	}
	
}
