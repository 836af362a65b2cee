/*
 * A singleton that drives the WeeDong platform SDK through reflection. init gets the platform
 * instance, fills a WdAppInfo and calls wdInital, then generates or loads the login and pay
 * listener classes under the files directory's Meitu folder. login sets the orientation and the
 * auto-login preference, then calls wdLogin with a new login listener instance. pay maps a pay
 * code to an amount and stores the real code and a fresh order id in Pay. It then calls
 * wdPayForCoin with a new pay listener. init must run first, because login and pay use its
 * activity and fields.
 */
package com.telrodor.sdk.meitu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Properties;
import java.util.UUID;

public class Meitu {
	
	private Activity activity;
	private TelroDorCallback sgCallback;
	
	/**
	 * Target of every WdCommplatform instance call; stays null if init fails before it is set.
	 */
	private Object wdCommplatform;
	/**
	 * Both class types stay null if generation throws; login and pay then fail inside their try
	 * blocks and only log.
	 */
	private Class<?> meituOnLoginProcessListenerClassType;
	private Class<?> meituOnPayProcessListenerClassType;
	
	private static Meitu meitu;
	
	/**
	 * Lazily creates one shared instance; a later init overwrites its activity and callback.
	 */
	public synchronized static Meitu getInstance(){
		if(meitu == null){
			meitu = new Meitu();
		}
		return meitu;
	}
	
	private Meitu(){
		
	}
	
	public Object getInstanceDefaultSdk(){
		return wdCommplatform;
	}
	
	public void init(Activity activity, TelroDorCallback telroDorCallback){
		
		this.activity = activity;
		this.sgCallback = telroDorCallback;
		
		try {
			// Null parameter types and arguments select the no-argument getInstance.
			wdCommplatform = PluginUtils.invokeStaticMethod(activity.getClassLoader(),
					"com.weedong.gamesdkplatform.WdCommplatform",
					"getInstance",
					null,
					null);
			//WdAppInfo
			Class<?> wdAppInfoClass = Class.forName("com.weedong.gamesdkplatform.base.WdAppInfo");
			Object appInfo = wdAppInfoClass.newInstance();
			PluginUtils.invokeMethod(activity.getClassLoader(),
					"com.weedong.gamesdkplatform.base.WdAppInfo",
					"setCtx", 
					appInfo, 
					new Class[]{Context.class}, 
					new Object[]{activity});
			
			ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			// getInt returns 0 when the key is missing, so the platform then receives "0".
			int appId = applicationInfo.metaData.getInt("WeeDong_APP_ID");
			Log.i("TelroDorSDK", "Meitu -> setAppId" + appId);
			PluginUtils.invokeMethod(activity.getClassLoader(),
					"com.weedong.gamesdkplatform.base.WdAppInfo",
					"setAppId", 
					appInfo, 
					new Class[]{String.class}, 
					new Object[]{String.valueOf(appId)});
			PluginUtils.invokeMethod(activity.getClassLoader(),
					"com.weedong.gamesdkplatform.base.WdAppInfo",
					"setAppKey", 
					appInfo, 
					new Class[]{String.class}, 
					new Object[]{"YOUR_APP_KEY"});
			
			// Runs only after ctx, app id and app key are set on appInfo.
			PluginUtils.invokeMethod(activity.getClassLoader(),
					"com.weedong.gamesdkplatform.WdCommplatform",
					"wdInital",
					wdCommplatform, 
			        new Class[]{wdAppInfoClass}, 
			        new Object[]{appInfo});
			
			// Both generators share this folder, where their dex files are cached.
			String path = activity.getFilesDir().getAbsolutePath() + File.separator 
					+ "Meitu";
			//动态生成并加载meituOnLoginProcessListener
			CreateMeituLoginListener createMeituLoginListener = new CreateMeituLoginListener(activity, path);
			meituOnLoginProcessListenerClassType = createMeituLoginListener.generateLoginListener();
			//动态生成并加载 meituOnPayProcessListener
			CreateMeituPayListener createMeituPayListener = new CreateMeituPayListener(activity, path);
			meituOnPayProcessListenerClassType = createMeituPayListener.generatePayListener();
		}catch (Exception e) {
			// Any failure here is only logged, leaving later fields null.
			TelrodorUtils.printExceptionLog(e);
		}
	}
	
	public void login(String cpCode){
		Log.i("TelroDorSDK", "Meitu -> Invoke login()");
		
		// Passes 0 for portrait and 1 otherwise, including square or undefined orientations.
		if (isScreenOriatationPortrait()) {
			PluginUtils.invokeMethod(activity.getClassLoader(), 
	                "com.weedong.gamesdkplatform.WdCommplatform", 
	                "wdSetScreenOrientation", 
	                wdCommplatform, 
	                new Class[]{int.class}, 
	                new Object[]{0});
		}else{
			PluginUtils.invokeMethod(activity.getClassLoader(), 
	                "com.weedong.gamesdkplatform.WdCommplatform", 
	                "wdSetScreenOrientation",
	                wdCommplatform, 
	                new Class[]{int.class}, 
	                new Object[]{1});
		}
		// Turns on the weedong_is_auto_login preference before every login.
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), 
				"com.weedong.gamesdkplatform.utils.ImageUtils", 
				"setSharePreferences", 
				new Class[]{Context.class, String.class, boolean.class}, 
				new Object[]{activity, "weedong_is_auto_login", true});
		
		try {
			// The lookup expects the generated login class to have a (TelroDorCallback, String)
			// constructor; cpCode is its second argument.
			Constructor<?> meituOnLoginProcessListenerConstructor = meituOnLoginProcessListenerClassType.getConstructor(TelroDorCallback.class, String.class);
			Object meituOnLoginProcessListener = meituOnLoginProcessListenerConstructor.newInstance(sgCallback, cpCode);
			// The interface type is needed to match wdLogin's exact parameter types, and the
			// activity is passed both as Context and as Activity.
			Class<?> loginListenerInterface = Class.forName("com.weedong.gamesdkplatform.WeeDongCallBackListener$OnLoginProcessListener");
			PluginUtils.invokeMethod(activity.getClassLoader(), 
	                "com.weedong.gamesdkplatform.WdCommplatform", 
	                "wdLogin", 
	                wdCommplatform, 
	                new Class[]{Context.class, Activity.class, loginListenerInterface}, 
	                new Object[]{activity, activity, meituOnLoginProcessListener});
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
    }
	
	public void pay(String payCode){
		Log.i("TelroDorSDK", "Meitu -> Invoke pay()");
		try {
			Properties properties = TelroDorService.getProperties(activity, "MeituPaycode.properties", "initMeitu");
			String realCode = properties.getProperty(payCode, "");
			String rate = properties.getProperty("rate", "");
			// A missing mapping or rate hands the code to Pay.noGetPaycodeIteratePay and skips the
			// platform call.
			if("".equals(realCode) || "".equals(rate)){
				Pay.noGetPaycodeIteratePay(payCode);
				return;
			}else {
				Pay.setRealCode(realCode);
				// For example, realCode "6" and rate "100" give 600. A non-numeric value throws
				// NumberFormatException, which is caught and logged, and a large product overflows
				// int without an error.
				int money = Integer.parseInt(realCode) * Integer.parseInt(rate);
				//支付回调
				Constructor<?> meituOnPayProcessListenerConstructor = meituOnPayProcessListenerClassType.getConstructor(TelroDorCallback.class);
				Object meituOnPayProcessListener = meituOnPayProcessListenerConstructor.newInstance(sgCallback);
				// A UUID with dashes removed is 32 hex characters. It is stored in Pay before the
				// call because the generated listener reads Pay.getOrderId when the result
				// arrives.
				String orderId = UUID.randomUUID().toString().replaceAll("-", "");
				Pay.setOrderId(orderId);
				Class<?> payListenerInterface = Class.forName("com.weedong.gamesdkplatform.WeeDongCallBackListener$OnPayProcessListener");
				PluginUtils.invokeMethod(activity.getClassLoader(), 
		                "com.weedong.gamesdkplatform.WdCommplatform", 
		                "wdPayForCoin", 
		                wdCommplatform, 
		                new Class[]{String.class, int.class, String.class, String.class, Context.class, payListenerInterface}, 
		                new Object[]{orderId, money, "代币充值", "1", activity, meituOnPayProcessListener});
			}
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}
	
	public boolean isScreenOriatationPortrait() {
		// Only ORIENTATION_PORTRAIT counts as portrait; every other value takes the landscape path
		// in login.
		return (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
	}

}
