/*
 * Drives a game-center SDK entirely through reflection and dynamic proxies: it logs in, takes
 * fixed-price payments, and shows or hides the sprite around activity resume and pause. init
 * stores the activity and client callback, then calls initSDK, which builds a settings object from
 * a subclass generated at run time. initSDK also sets three flag fields, initialises the SDK and
 * keeps its singleton in gameCenterSDK, and login runs right after. Each SDK call that needs an
 * ApiCallback gets a Proxy whose handler is one of the callback classes. initSDK, login, pay and
 * oppoOnResume catch and log any exception.
 */
package com.telrodor.sdk.oppo;

import android.app.Activity;
import android.content.Context;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

public class OPPO {

	private Activity activity;
	/**
	 * Settings subclass generated at run time, used in initSDK to build the settings instance.
	 */
	private Class<?> gameCenterSettingsType;
	/**
	 * SDK singleton returned by GameCenterSDK.getInstance. It stays null if initSDK fails, and
	 * every later SDK call passes it as the target.
	 */
	private Object gameCenterSDK;

	private TelroDorCallback sgCallback;
	
	/** 单例模式 */
	private static OPPO instance;
	public static synchronized OPPO getInstance() {
		if (null == instance) {
			instance = new OPPO();
		}
		return instance;
	}

	/** 私有构造方法 */
	private OPPO() {
	}
	
	/**
	 * Gives code outside this class the same SDK object.
	 */
	public Object getInstanceGameCenterSDK() {
		return this.gameCenterSDK;
	}

	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		this.sgCallback = sgCallback;

		// The order matters: login calls doLogin on gameCenterSDK, which initSDK sets.
		initSDK();
		login();
	}

	private void initSDK() {
		try {
			Properties properties = TelroDorService.getProperties(activity, "OPPOPaycode.properties", "initOPPO");
			// A missing key gives null, and that null is passed unchanged to the settings
			// constructor.
			String app_key = properties.getProperty("app_key");
			String app_secret = properties.getProperty("app_secret");

			String filesDirPath = activity.getFilesDir().getAbsolutePath();
			StringBuilder sb = new StringBuilder(File.separator);
			String optimizedFileName = sb.append("oppo").toString();
			String optimizedPath = new StringBuilder(filesDirPath).append(optimizedFileName).toString();
			CreateGameCenterSettings createGameCenterSettings = new CreateGameCenterSettings(activity, optimizedPath);
			gameCenterSettingsType = createGameCenterSettings.generateGameCenterSettings();
			
			// The generated class must have a public (String, String) constructor, which takes
			// app_key and then app_secret.
			Constructor<?> con = gameCenterSettingsType.getConstructor(String.class, String.class);
			Object settingsInstance = con.newInstance(app_key, app_secret);
			
			// 初始化
			Class<?> gameCenterSettingsBaseType = Class.forName("com.nearme.gamecenter.open.api.GameCenterSettings");
			Field isDebugModel = gameCenterSettingsBaseType.getDeclaredField("isDebugModel");
			// All three flags are set through the base class, with boolean.class as the object
			// argument, before GameCenterSDK.init receives the settings instance.
			isDebugModel.setBoolean(boolean.class, false);
			Field isOritationPort = gameCenterSettingsBaseType.getDeclaredField("isOritationPort");
			isOritationPort.setBoolean(boolean.class, true);
			Field proInnerSwitcher = gameCenterSettingsBaseType.getDeclaredField("proInnerSwitcher");
			proInnerSwitcher.setBoolean(boolean.class, false);
			// init declares the base settings type, so the lookup uses the base class rather than
			// the generated subclass.
			PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.nearme.gamecenter.open.api.GameCenterSDK",
					"init", new Class[] {gameCenterSettingsBaseType, Context.class}, new Object[] {settingsInstance, activity});
			// getInstance takes no arguments, hence the null parameter types and values.
			gameCenterSDK = PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.nearme.gamecenter.open.api.GameCenterSDK",
					"getInstance", null, null);
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	public void login() {
		try {
			// Creates a new handler for each login, and only its onFailure branch reports
			// anything.
			InvocationHandler apiHandler = new OPPOLoginCallback(sgCallback);
			Class<?> ApiCallbackType = Class.forName("com.nearme.gamecenter.open.api.ApiCallback");
			// The proxy implements the SDK's ApiCallback interface and forwards every call to the
			// handler's invoke.
			Object api = Proxy.newProxyInstance(activity.getClassLoader(),
					new Class[] {ApiCallbackType}, apiHandler);
			PluginUtils.invokeMethod(activity.getClassLoader(), "com.nearme.gamecenter.open.api.GameCenterSDK",
					"doLogin", gameCenterSDK, new Class[] {ApiCallbackType, Activity.class}, new Object[] {api, activity});
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/**
	 * @param paycode 计费点
	 */
	public void pay(String paycode) {
		try {
			Properties properties = TelroDorService.getProperties(activity, "OPPOPaycode.properties", "initOPPO");
			String productDecInfo = properties.getProperty(paycode + "_productDesc", "");
			// Re-decoding the ISO-8859-1 bytes as UTF-8 recovers non-Latin text stored in UTF-8 if
			// the file was read as Latin-1.
			String productDesc = new String(productDecInfo.getBytes("ISO-8859-1"), "utf-8");
			String productNameInfo = properties.getProperty(paycode + "_productName", "");
			String productName = new String(productNameInfo.getBytes("ISO-8859-1"), "utf-8");
			// A missing price or count gives 0, so the paycode moves on to the next SDK below.
			int unitPrice = Integer.valueOf(properties.getProperty(paycode + "_productPrice", "0"));
			int productCount = Integer.valueOf(properties.getProperty(paycode + "_productCount", "0"));
			String callBackUrlInfo = properties.getProperty("server_url", "");

			// Total price: for example, a price of 100 and a count of 2 give 200. A non-numeric
			// value throws NumberFormatException earlier and ends in the catch below.
			int pri = unitPrice * productCount;

			if (pri == 0) {// 没有获取paycode全部遍历
				Pay.noGetPaycodeIteratePay(paycode);
			}else {
				// The paycode itself is stored as the real code, because these properties only
				// hold details keyed by paycode.
				Pay.setRealCode(paycode);
				Pay.setOrderId(UUID.randomUUID().toString().replaceAll("-", ""));
				InvocationHandler apiHandler = new OPPOPayCallback(sgCallback);
				Class<?> ApiCallbackType = Class.forName("com.nearme.gamecenter.open.api.ApiCallback");
				Object api = Proxy.newProxyInstance(activity.getClassLoader(),
						new Class[] {ApiCallbackType}, apiHandler);

				Class<?> FixedKebiPayInfoType = Class.forName("com.nearme.gamecenter.open.api.FixedPayInfo");
				Constructor<?> con = FixedKebiPayInfoType.getConstructor(String.class, String.class, int.class);
				// The long and int are added before the string conversion, so the ID is a sum: for
				// example, 5000 + 512 gives "5512". It is separate from Pay's UUID order ID.
				Object kebiPayInfoInstance = con.newInstance(System.currentTimeMillis() + new Random().nextInt(1000) + "",
					"自定义字段", pri);

				// The setters for description, name and callback URL are looked up on the PayInfo
				// base class, while setGoodsCount is looked up on FixedPayInfo.
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.nearme.gamecenter.open.api.PayInfo",
						"setProductDesc", kebiPayInfoInstance, new Class[] {String.class}, new Object[] {productDesc});
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.nearme.gamecenter.open.api.PayInfo",
						"setProductName", kebiPayInfoInstance, new Class[] {String.class}, new Object[] {productName});
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.nearme.gamecenter.open.api.PayInfo",
						"setCallbackUrl", kebiPayInfoInstance, new Class[] {String.class}, new Object[] {callBackUrlInfo});
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.nearme.gamecenter.open.api.FixedPayInfo",
						"setGoodsCount", kebiPayInfoInstance, new Class[] {int.class}, new Object[] {productCount});
				// The proxy passed here carries OPPOPayCallback, whose onSuccess and onFailure
				// branches report the result.
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.nearme.gamecenter.open.api.GameCenterSDK",
					"doFixedKebiPayment", gameCenterSDK, new Class[] {ApiCallbackType, FixedKebiPayInfoType, Activity.class},
					new Object[] {api, kebiPayInfoInstance, activity});
			}
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/**
	 * 切换账号按钮
	 */
	public void oppoOnResume() {
		try {
			// Points the SDK at the resumed activity before the sprite is shown.
			PluginUtils.invokeMethod(activity.getClassLoader(), "com.nearme.gamecenter.open.api.GameCenterSDK",
					"setmCurrentContext", gameCenterSDK, new Class[] {Context.class}, new Object[] {activity});
			InvocationHandler switchAccountHandler = new OPPOSwitchAccountCallback();
			Class<?> ApiCallbackType = Class.forName("com.nearme.gamecenter.open.api.ApiCallback");
			Object switchAccount = Proxy.newProxyInstance(activity.getClassLoader(),
					new Class[] {ApiCallbackType}, switchAccountHandler);
			PluginUtils.invokeMethod(activity.getClassLoader(), "com.nearme.gamecenter.open.api.GameCenterSDK",
				"doShowSprite", gameCenterSDK, new Class[] {ApiCallbackType, Activity.class},
				new Object[] {switchAccount, activity});
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	public void oppoOnPause() {
		// There is no try block here, and the call needs init to have set activity, or it throws
		// NullPointerException.
		PluginUtils.invokeMethod(activity.getClassLoader(), "com.nearme.gamecenter.open.api.GameCenterSDK",
				"doDismissSprite", gameCenterSDK, new Class[] {Activity.class}, new Object[] {activity});
	}
}
