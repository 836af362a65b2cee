/*
 * Configures and drives a game platform SDK entirely through reflection. `initApplication` reads
 * settings from a properties file, fills a `SingleConfig` through `BaseSDKConfig` setters, wraps
 * two handlers in dynamic proxies and calls `KGPlatform.init`. `init` stores the activity and
 * enters the game as a guest. `showExit` posts to a `Handler` that calls `exitGame`, and
 * `kugouOnDestroy` calls `release(true)`. The exit path and `kugouOnDestroy` use the stored
 * activity, so `init` must run before them.
 */
package com.telrodor.statistics.kugou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.TelrodorExitCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Properties;


public class Kugou {
	private static Kugou kugou = null;
	/**
	 * Null until `init` runs; the exit handler and `kugouOnDestroy` read their class loader and
	 * arguments from it.
	 */
	private Activity activity;
	
	public synchronized static Kugou getInstance(){
		if (kugou == null) {
			kugou = new Kugou();
		}
		return kugou;
	}
	
	private Kugou(){
		
	}

	public void init(Activity activity){
		this.activity = activity;

        // Null type and argument arrays select the static `enterGameByGuest` overload that takes
        // no parameters.
        PluginUtils.invokeStaticMethod(activity.getClassLoader(),
        		"com.kugou.game.sdk.api.single.KGPlatform",
        		"enterGameByGuest", null, null);
	}
	
	public void initApplication(Application application){
		try {
			Properties kugouProper = TelroDorService.getProperties(application, "KugouStatsConfig.properties", "initKugou");
			// A missing key falls back to 0. A non-numeric value throws `NumberFormatException`,
			// which the catch below handles, so the whole SDK init is skipped.
			int merchantId = Integer.parseInt(kugouProper.getProperty("merchantId", "0"));
			long appId = Long.parseLong(kugouProper.getProperty("appId", "0"));
			String appKey = kugouProper.getProperty("appKey", "");
			int gameId = Integer.parseInt(kugouProper.getProperty("gameId", "0"));
			String code = kugouProper.getProperty("code", "");
			// `parseBoolean` returns true only for "true", ignoring case; any other text, such as
			// "yes", gives false.
			boolean supportForceUpdate = Boolean.parseBoolean(kugouProper.getProperty("supportForceUpdate", "false"));
			int activityOrientation = Integer.parseInt(kugouProper.getProperty("activityOrientation", "0"));
			
			Class<?> singleConfigClass = Class.forName("com.kugou.game.sdk.api.single.SingleConfig");
			// `newInstance` needs an accessible no-argument constructor on `SingleConfig`.
			Object singleConfig = singleConfigClass.newInstance();
	        // The setters are looked up on `BaseSDKConfig` and invoked on the `SingleConfig`
	        // instance. The primitive class in each type array must match the declared parameter,
	        // and reflection unboxes the boxed argument.
	        PluginUtils.invokeMethod(application.getClassLoader(),
	        		"com.kugou.game.sdk.api.common.BaseSDKConfig",
	        		"setMerchantId", singleConfig, 
	        		new Class<?>[]{int.class}, new Object[]{merchantId});
	        PluginUtils.invokeMethod(application.getClassLoader(),
	        		"com.kugou.game.sdk.api.common.BaseSDKConfig",
	        		"setAppId", singleConfig, 
	        		new Class<?>[]{long.class}, new Object[]{appId});
	        PluginUtils.invokeMethod(application.getClassLoader(),
	        		"com.kugou.game.sdk.api.common.BaseSDKConfig",
	        		"setAppKey", singleConfig, 
	        		new Class<?>[]{String.class}, new Object[]{appKey});
	        PluginUtils.invokeMethod(application.getClassLoader(),
	        		"com.kugou.game.sdk.api.common.BaseSDKConfig",
	        		"setGameId", singleConfig, 
	        		new Class<?>[]{int.class}, new Object[]{gameId});
	        PluginUtils.invokeMethod(application.getClassLoader(),
	        		"com.kugou.game.sdk.api.common.BaseSDKConfig",
	        		"setSupportForceUpdate", singleConfig,
	        		new Class<?>[]{boolean.class}, new Object[]{supportForceUpdate});
	        PluginUtils.invokeMethod(application.getClassLoader(),
	        		"com.kugou.game.sdk.api.common.BaseSDKConfig",
	        		"setCode", singleConfig,
	        		new Class<?>[]{String.class}, new Object[]{code});
	        PluginUtils.invokeMethod(application.getClassLoader(),
	        		"com.kugou.game.sdk.api.common.BaseSDKConfig",
	        		"setActivityOrientation", singleConfig,
	        		new Class<?>[]{int.class}, new Object[]{activityOrientation});

			// This proxy and the next let the SDK call into `KugouOnPlatformEventListener` and
			// `KugouDynamicParamsProvider` without compile-time access to its interfaces.
			InvocationHandler platformEventHandler = new KugouOnPlatformEventListener(application);
			Class<?> platformEventListenerClass = Class.forName("com.kugou.game.sdk.api.common.OnPlatformEventListener");
			Object platformEventListener = Proxy.newProxyInstance(application.getClassLoader(), new Class[]{platformEventListenerClass}, platformEventHandler);
			
			InvocationHandler dynamicParamsHandler = new KugouDynamicParamsProvider();
			Class<?> dynamicParamsProviderClass = Class.forName("com.kugou.game.sdk.api.common.DynamicParamsProvider");
			Object dynamicParamsProvider = Proxy.newProxyInstance(application.getClassLoader(), new Class[]{dynamicParamsProviderClass}, dynamicParamsHandler);
			
			Class<?> baseSdkConfigClass = Class.forName("com.kugou.game.sdk.api.common.BaseSDKConfig");
			// `KGPlatform.init` takes the config and both proxies, so every step above must
			// succeed first.
			PluginUtils.invokeStaticMethod(application.getClassLoader(),
					"com.kugou.game.sdk.api.single.KGPlatform",
					"init",
					new Class<?>[]{Context.class, baseSdkConfigClass,
							platformEventListenerClass, dynamicParamsProviderClass},
					new Object[]{application, singleConfig,
							platformEventListener, dynamicParamsProvider});
		} catch (Exception e) {
			// Any failure above is only logged, and the SDK is left uninitialized.
			TelrodorUtils.printExceptionLog(e);
		}
	}
	
	/**
	 * The method always returns true at once; the exit dialog is started later, when the handler
	 * processes the message.
	 */
	public boolean showExit(TelrodorExitCallback sgExitCallback){
		Message msg = new Message();
		// The callback rides in `msg.obj` and is cast back in `handleMessage`.
		msg.obj = sgExitCallback;
		exitHandler.sendMessage(msg);
		
		return true;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler exitHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			Log.d("TelroDorSDK", "Kugou -> Invoke exitHandler.handleMessage()");
			
			TelrodorExitCallback sgExitCallback = (TelrodorExitCallback)msg.obj;
			
			try {
				InvocationHandler invHandler = new KugouOnExitListener(sgExitCallback);
				Class<?> onExitListenerClass = Class.forName("com.kugou.game.sdk.api.common.OnExitListener");
				// The proxy forwards the SDK's exit-listener calls to `KugouOnExitListener`, which
				// reports to the caller's callback.
				Object onExitListener = Proxy.newProxyInstance(activity.getClassLoader(),
						new Class[]{onExitListenerClass}, invHandler);
				
				PluginUtils.invokeStaticMethod(activity.getClassLoader(),
						"com.kugou.game.sdk.api.single.KGPlatform",
						"exitGame",
						new Class<?>[]{Activity.class, onExitListenerClass},
						new Object[]{activity, onExitListener});
			} catch (ClassNotFoundException e) {
				TelrodorUtils.printExceptionLog(e);
			}
		};
	};
	
	public void kugouOnDestroy(){
		// Passes true as the single boolean argument of `KGPlatform.release`.
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), 
				"com.kugou.game.sdk.api.single.KGPlatform",
				"release",
				new Class<?>[]{boolean.class},
				new Object[]{true});
	}

}
