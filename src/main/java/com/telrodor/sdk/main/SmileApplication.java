/*
 * Runs app-wide startup for several optional payment and statistics libraries. For each ChammdBean
 * flag equal to "1", it loads and starts a library by reflection, so none of these classes is
 * referenced directly. attachBaseContext runs first and handles the two branches that need the
 * base context: installing a protected jar and calling the Mario plugin's initPlugin. onCreate
 * then starts the rest. Its Mario branch builds the game-API object and hands it to the Mario
 * singleton, which later pay and lifecycle calls depend on. Most branches catch and log their own
 * exceptions, so one failing library does not skip the branches after it.
 */
package com.telrodor.sdk.main;

import android.app.Application;
import android.content.Context;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.ChammdBean;
import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.mario.Mario;
import com.telrodor.statistics.kugou.Kugou;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Properties;

//Application
public class SmileApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Each getInit* value is compared as "1".equals(value), so any other value, including
		// null, skips that branch.
		ChammdBean.initChammd(this);
		if ("1".equals(ChammdBean.getInitCmgame())) {
			System.loadLibrary("megjb");
		}
		if ("1".equals(ChammdBean.getInitWoStore())) {
			try {
				// getInstances takes no arguments, so both the parameter-type and argument arrays
				// are null.
				Object instance = PluginUtils.invokeStaticMethod(
						getClassLoader(), "com.unicom.dcLoader.Utils",
						"getInstances", null, null);

				WoStoreHandler handler = new WoStoreHandler();
				Class<?> callback = Class.forName("com.unicom.dcLoader.Utils$UnipayPayResultListener");
				// The proxy implements the listener interface looked up by name, and every
				// callback on it is routed to WoStoreHandler.
				Object payResultListener = Proxy.newProxyInstance(
						getClassLoader(), new Class[] { callback }, handler);

				PluginUtils.invokeMethod(getClassLoader(),
						"com.unicom.dcLoader.Utils", "initSDK", instance,
						new Class[] { Context.class, callback },
						new Object[] { getApplicationContext(), payResultListener });
			} catch (ClassNotFoundException e) {
				// Only the ClassNotFoundException from the Class.forName lookup is caught in this
				// branch.
				TelrodorUtils.printExceptionLog(e);
			}
		}
		// Either of the two flags triggers the same single initialization, so setting both still
		// runs it once.
		if ("1".equals(ChammdBean.getInitLyhtgh()) || "1".equals(ChammdBean.getInitJR())) {
			try {
				// newInstance needs a public no-argument constructor; the method "a" is then
				// called with the application context.
				Object payApplication = Class.forName("com.lyhtgh.pay.application.PayApplication").newInstance();
				PluginUtils.invokeMethod(getClassLoader(), 
						"com.lyhtgh.pay.application.PayApplication", "a",
						payApplication, new Class[]{Context.class}, 
						new Object[]{getApplicationContext()});
			} catch (Exception e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
		if ("1".equals(ChammdBean.getInitSky())) {
			try {
				Object epsApplication = Class.forName("com.skymobi.pay.sdk.normal.zimon.EpsApplication").newInstance();
				PluginUtils.invokeMethod(getClassLoader(), 
						"com.skymobi.pay.sdk.normal.zimon.EpsApplication", "onStart",
						epsApplication, new Class[]{Context.class}, 
						new Object[]{getApplicationContext()});
			} catch (Exception e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
		if ("1".equals(ChammdBean.getInitMigame())) {
			Properties migameProper = TelroDorService.getProperties(this, 
					"MigamePaycode.properties", "initMigame");
			// A key missing from MigamePaycode.properties yields null, which is passed to the
			// setter unchanged.
			final String appId = migameProper.getProperty("appId");
			final String appKey = migameProper.getProperty("appKey");
			try {
				Class<?> miAppInfoClassType = Class.forName("com.xiaomi.gamecenter.sdk.entry.MiAppInfo");
				Object miAppInfo = miAppInfoClassType.newInstance();
				
				//相关参数赋值
				PluginUtils.invokeMethod(getClassLoader(), 
						"com.xiaomi.gamecenter.sdk.entry.MiAppInfo",
						"setAppId",  miAppInfo, 
						new Class[]{String.class}, 
						new Object[]{appId});
				PluginUtils.invokeMethod(getClassLoader(), 
						"com.xiaomi.gamecenter.sdk.entry.MiAppInfo",
						"setAppKey",  miAppInfo,
						new Class[]{String.class}, 
						new Object[]{appKey});
				
				//MiCommplatform初始化
				PluginUtils.invokeStaticMethod(getClassLoader(), 
						"com.xiaomi.gamecenter.sdk.MiCommplatform",
						"Init", 
						new Class[]{Context.class, miAppInfoClassType}, 
						new Object[]{getApplicationContext(), miAppInfo});
			} catch (Exception e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
		if ("1".equals(ChammdBean.getInitUC())) {
			PluginUtils.invokeStaticMethod(getClassLoader(), 
					"cn.uc.paysdk.SDKCore",
					"registerEnvironment",
					new Class[]{android.app.Application.class},
					new Object[]{getApplicationContext()});
		}
		if ("1".equals(ChammdBean.getInitEhoo())) {
			try {
				// loadLib runs before "b"; if loadLib throws, the second call is skipped and the
				// exception is logged.
				PluginUtils.invokeStaticMethod(getClassLoader(), 
						"com.ehoo.Ehoo",
						"loadLib",
						new Class[]{Context.class},
						new Object[]{this});
				PluginUtils.invokeStaticMethod(getClassLoader(), 
						"com.ehoo.break",
						"b",
						new Class[]{Context.class},
						new Object[]{this});
			} catch (Exception e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
		if ("1".equals(ChammdBean.getInitMario())) {
			Properties marioProper = TelroDorService.getProperties(this,
					"MarioPaycode.properties", "initMario");
			// appKey must be a decimal long in the properties file, for example "12345" becomes
			// 12345L.
			long appKey = Long.parseLong(marioProper.getProperty("appKey"));
			String securityKey = marioProper.getProperty("securityKey");
			try {
				Class<?> builderClassType = Class.forName("com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi$Builder");
				// The constructor is looked up with primitive long.class, and newInstance unboxes
				// the Long argument to match it.
				Constructor<?> builderConstructor = builderClassType.getConstructor(Context.class, long.class, String.class);
				Object builder = builderConstructor.newInstance(this, appKey, securityKey);
				Object wandouGamesApi = PluginUtils.invokeMethod(getClassLoader(), 
						"com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi$Builder",
						"create", builder, null, null);
				PluginUtils.invokeMethod(getClassLoader(), 
						"com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi",
						"setLogEnabled", wandouGamesApi,
						new Class[]{boolean.class},
						new Object[]{true});
				// Mario's init, pay, marioOnResume and marioOnPause all call methods on this
				// stored object, so they depend on this branch having run.
				Mario.getInstance().setWandouGamesApi(wandouGamesApi);
			} catch (Exception e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
		// 初始化其他三方统计SDK
		initStatsSDK();
	}

	/**
	 * Runs before onCreate; ChammdBean is initialized here too because these flags are read before
	 * onCreate runs.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		ChammdBean.initChammd(this);
		if ("1".equals(ChammdBean.getInitMM())) {
			Properties mmProperties = TelroDorService.getProperties(this, "MMPaycode.properties",
					"initMM");
			// When the property is absent, the jar name given as the default is used.
			String protectedJar = mmProperties.getProperty("protectedJar",
					"mmbilling.3.1.8.jar.protected.jar");
			PluginUtils.invokeStaticMethod(base.getClassLoader(), 
					"com.secneo.sdkp.DexHelper",
					"install",
					new Class[]{
						android.app.Application.class, String.class},
					new Object[]{
						this, protectedJar});
		}
		if ("1".equals(ChammdBean.getInitMario())) {
			Properties marioProper = TelroDorService.getProperties(this,
					"MarioPaycode.properties", "initMario");
			long appKey = Long.parseLong(marioProper.getProperty("appKey"));
			String securityKey = marioProper.getProperty("securityKey");
			try {
				// Only the static plugin setup happens here, using the base context; the API
				// object itself is built later in onCreate.
				PluginUtils.invokeStaticMethod(getClassLoader(), 
						"com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi",
						"initPlugin", 
						new Class[]{
							Context.class, long.class, String.class},
						new Object[]{
							base, appKey, securityKey});
			} catch (Exception e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
	}

	/**
	 * @method 初始化其他三方统计SDK
	 */
	private void initStatsSDK() {
		if ("1".equals(ChammdBean.getInitKugou())) {
			Kugou.getInstance().initApplication(this);
		}
	}

	/**
	 * Result listener for the WoStore SDK; ignores every callback.
	 */
	private class WoStoreHandler implements InvocationHandler {

		/**
		 * Every method called on the proxy returns null. That is valid for void callbacks, but a
		 * call through the proxy to a method with a primitive return type would make the proxy
		 * throw NullPointerException.
		 */
		@Override
		public Object invoke(Object proxy,
				Method method,
				Object[] args) throws Throwable {
			return null;
		}

	}

}
