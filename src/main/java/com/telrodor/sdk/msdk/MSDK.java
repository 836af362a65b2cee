/*
 * Drives a login and payment platform reached only by reflection, through the WGPlatform,
 * LoginRet, EPlatform and UnipayPlugAPI classes. init reads MSDKPaycode.properties, initialises
 * the platform, registers an observer proxy backed by MSDKLoginCallback, creates the UnipayPlugAPI
 * instance and the pay callback object, and hands the app callback to MSDKCallback. pay needs a QQ
 * login: it signs the goods description, fills a goods request with the login record's open id and
 * pay token, and launches the pay with msdkCallback. Without a login it starts one; results arrive
 * in MSDKCallback.
 */
package com.telrodor.sdk.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;

public class MSDK {

	private static MSDK msdk;

	private Activity activity;
	/**
	 * Created in init and used for logging, signing and building the goods string.
	 */
	private MSDKUtils utils;

	/**
	 * The UnipayPlugAPI instance built in init; every LaunchPay call runs on it, so it stays null
	 * if init failed before that point.
	 */
	private Object unipayPlugAPI;

	private String qqAppId;
	private String qqAppKey;
	private String wxAppId;
	private String msdkKey;
	/**
	 * Goes into the platform's base info as offerId, while MidasOfferId is the offerId of each pay
	 * request.
	 */
	private String MSDKOfferId;
	private String MidasOfferId;
	private String appVersionName;
	private int appVersionCode;

	/**
	 * Filled on each pay from the login record: the open id and the pay-type token.
	 */
	private String userId;
	private String userKey;
	
	/**
	 * Callback object passed to every LaunchPay; it is created once in init.
	 */
	private Object msdkCallback;

	/*************************************** 初始化 *************************************/

	public static synchronized MSDK getInstance() {
		if (msdk == null) {
			msdk = new MSDK();
		}
		return msdk;
	}

	private MSDK() {

	}

	/**
	 * Any exception in the reflective setup is logged and swallowed, leaving the fields after the
	 * failing step unset, so later pay calls then find null members.
	 */
	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		utils = new MSDKUtils(activity);

		Properties msdkProper = TelroDorService.getProperties(activity,
				"MSDKPaycode.properties", "initMSDK");
		qqAppId = msdkProper.getProperty("qqAppId");
		qqAppKey = msdkProper.getProperty("qqAppKey");
		wxAppId = msdkProper.getProperty("wxAppId");
		msdkKey = msdkProper.getProperty("msdkKey");
		MSDKOfferId = msdkProper.getProperty("MSDKOfferId");
		MidasOfferId = msdkProper.getProperty("MidasOfferId");
		appVersionName  = msdkProper.getProperty("appVersionName");
		// A missing appVersionCode defaults to "0"; the other keys stay null when absent.
		appVersionCode = Integer.parseInt(msdkProper.getProperty("appVersionCode",
				"0"));
		
		try {
			Boolean isDifferentActivity = (Boolean) PluginUtils
					.invokeStaticMethod(activity.getClassLoader(),
							"com.tencent.msdk.api.WGPlatform",
							"IsDifferentActivity",
							new Class[] { Activity.class },
							new Object[] { activity });
			// When the platform reports a duplicate game activity this one finishes and nothing
			// else is set up, so unipayPlugAPI and msdkCallback stay null.
			if (isDifferentActivity) {
				utils.logger2d("Warning!Reduplicate game activity was detected.Activity will finish immediately.");
				activity.finish();
			} else {
				// 初始化 Platform
				Class<?> msdkBaseInfoClassType = Class
						.forName("com.tencent.msdk.api.MsdkBaseInfo");
				Object baseInfo = msdkBaseInfoClassType.newInstance();
				// The base info fields are set by reflection on a fresh instance and passed to
				// Initialized together with the activity.
				msdkBaseInfoClassType.getDeclaredField("qqAppId").set(baseInfo,
						qqAppId);
				msdkBaseInfoClassType.getDeclaredField("qqAppKey").set(baseInfo,
						qqAppKey);
				msdkBaseInfoClassType.getDeclaredField("wxAppId").set(baseInfo,
						wxAppId);
				msdkBaseInfoClassType.getDeclaredField("msdkKey").set(baseInfo,
						msdkKey);
				msdkBaseInfoClassType.getDeclaredField("offerId").set(baseInfo,
						MSDKOfferId);
				msdkBaseInfoClassType.getDeclaredField("appVersionName").set(
						baseInfo, appVersionName);
				msdkBaseInfoClassType.getDeclaredField("appVersionCode")
						.setInt(baseInfo, appVersionCode);
				PluginUtils.invokeStaticMethod(activity.getClassLoader(),
						"com.tencent.msdk.api.WGPlatform", "Initialized",
						new Class[] { Activity.class, msdkBaseInfoClassType },
						new Object[] { activity, baseInfo });

				// 设置qzone
				Class<?> wgQZonePermissionsClassType = Class
						.forName("com.tencent.msdk.api.WGQZonePermissions");
				// The permission constant is a static field, hence the null target in getInt.
				int eOPEN_ALL = wgQZonePermissionsClassType
						.getDeclaredField("eOPEN_ALL").getInt(null);
				PluginUtils.invokeStaticMethod(activity.getClassLoader(),
						"com.tencent.msdk.api.WGPlatform", "WGSetPermission",
						new Class[] { int.class }, new Object[] { eOPEN_ALL });

				// 设置登陆回调
				InvocationHandler msdkCallbackHandler = new MSDKLoginCallback(
						activity, sgCallback);
				Class<?> wgPlatformObserverClassType = Class
						.forName("com.tencent.msdk.api.WGPlatformObserver");
				// A dynamic proxy implements the observer interface, so every observer method call
				// is routed to MSDKLoginCallback's invoke.
				Object wgPlatformObserver = Proxy.newProxyInstance(
						activity.getClassLoader(),
						new Class[] { wgPlatformObserverClassType },
						msdkCallbackHandler);
				PluginUtils.invokeStaticMethod(activity.getClassLoader(),
						"com.tencent.msdk.api.WGPlatform", "WGSetObserver",
						new Class[] { wgPlatformObserverClassType },
						new Object[] { wgPlatformObserver });

				// Called after the observer is registered, so any callback the launch intent
				// produces can reach it.
				wakeUpFromHall();

				// 初始化Unipay
				Class<?> unipayPlugAPIClassType = Class
						.forName("com.tencent.unipay.plugsdk.UnipayPlugAPI");
				Constructor<?> unipayPlugAPIConstructor = unipayPlugAPIClassType
						.getConstructor(Context.class);
				unipayPlugAPI = unipayPlugAPIConstructor
						.newInstance(activity);

				// Without these keys the environment defaults to "test" and logging to off.
				String env = msdkProper.getProperty("env", "test");
				boolean logEnable = Boolean.parseBoolean(msdkProper
						.getProperty("logEnable", "false"));
				PluginUtils.invokeMethod(activity.getClassLoader(),
						"com.tencent.unipay.plugsdk.UnipayPlugAPI",
						"setEnv",
						unipayPlugAPI, new Class[] { String.class },
						new Object[] { env });

				PluginUtils.invokeMethod(activity.getClassLoader(),
						"com.tencent.unipay.plugsdk.UnipayPlugAPI",
						"setLogEnable",
						unipayPlugAPI, new Class[] { boolean.class },
						new Object[] { logEnable });
				
				// The callback object is created with a path under the app's private files
				// directory, named MSDK.
				String path = activity.getFilesDir().getAbsolutePath() + File.separator + "MSDK";
				msdkCallback = new CreateIUnipayServiceCallBackPro(activity, path).generateMSDKIUnipayServiceCallBackPro().newInstance();
				
				// MSDKCallback gets the app callback only here, so pay results can be reported
				// only after init gets this far.
				MSDKCallback.getInstance().init(sgCallback);
			}
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}

	}

	/**
	 * Requests a QQ login; the outcome reaches the observer proxy set up in init, not this method.
	 */
	public void login() {
		try {
			Class<?> ePlatform = Class.forName("com.tencent.msdk.consts.EPlatform");
			Object ePlatform_QQ = ePlatform.getDeclaredField("ePlatform_QQ").get(null);
			PluginUtils.invokeStaticMethod(activity.getClassLoader(),
					"com.tencent.msdk.api.WGPlatform", "WGLogin", new Class[] {ePlatform}, new Object[] {ePlatform_QQ});
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/**
	 * Only a QQ login leads to a pay; with no login a login is started instead and this pay is
	 * dropped, and any other platform does nothing. getPlatform returns null when its reflection
	 * fails, which matches neither branch.
	 */
	public void pay(String paycode) {
		try {
			Class<?> ePlatform = Class.forName("com.tencent.msdk.consts.EPlatform");
			Object ePlatform_None = ePlatform.getDeclaredField("ePlatform_None").get(null);
			Object ePlatform_QQ = ePlatform.getDeclaredField("ePlatform_QQ").get(null);
			if (getPlatform() == ePlatform_QQ) {
				String prodcutId = getGoodsInfo(paycode);
				// A null goods string means the price is 0 or appKey is empty in the properties,
				// so the paycode is handed back to Pay's fallback.
				if (prodcutId == null) {
					Pay.noGetPaycodeIteratePay(paycode);
				} else {
					Class<?> loginRet = Class.forName("com.tencent.msdk.api.LoginRet");
					Object lr = loginRet.newInstance();
					PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.tencent.msdk.api.WGPlatform", "WGGetLoginRecord", 
							new Class[] {loginRet}, new Object[] {lr});
					// WGGetLoginRecord fills the empty LoginRet passed in, so the fields are read
					// from that same object afterwards.
					userId = (String) loginRet.getDeclaredField("open_id").get(lr);
					
					Class<?> tokenType = Class.forName("com.tencent.msdk.consts.TokenType");
					int eToken_QQ_Pay = tokenType.getDeclaredField("eToken_QQ_Pay").getInt(null);
					userKey = (String) PluginUtils.invokeMethod(activity.getClassLoader(), "com.tencent.msdk.api.LoginRet", "getTokenByType",
							lr, new Class[] {int.class}, new Object[] {eToken_QQ_Pay});
					
					String pf = (String)PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.tencent.msdk.api.WGPlatform", "WGGetPf",
							new Class[] {String.class}, new Object[] {""});
					String pfKey = (String)PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.tencent.msdk.api.WGPlatform", "WGGetPfKey", null, null);
					
					// getDeclaredField finds only fields the class itself declares, so the shared
					// pay fields are looked up on UnipayPayBaseRequest and the goods-specific ones
					// on UnipayGoodsRequest.
					Class<?> unipayGoodsRequest = Class.forName("com.tencent.unipay.request.UnipayGoodsRequest");
					Class<?> unipayPayBaseRequest = Class.forName("com.tencent.unipay.request.UnipayPayBaseRequest");

					Object request = unipayGoodsRequest.newInstance();
					unipayPayBaseRequest.getDeclaredField("offerId").set(request, MidasOfferId);
					// The field receives the whole signed goods string from getGoodsInfo, not just
					// a product id.
					unipayGoodsRequest.getDeclaredField("prodcutId").set(request, prodcutId);
					unipayPayBaseRequest.getDeclaredField("openId").set(request, userId);
					unipayPayBaseRequest.getDeclaredField("openKey").set(request, userKey);
					unipayPayBaseRequest.getDeclaredField("sessionId").set(request, "openid");
					unipayPayBaseRequest.getDeclaredField("sessionType").set(request, "kp_actoken");
					unipayPayBaseRequest.getDeclaredField("saveValue").set(request, "1");
					unipayPayBaseRequest.getDeclaredField("zoneId").set(request, "1");
					unipayPayBaseRequest.getDeclaredField("pf").set(request, pf);
					unipayPayBaseRequest.getDeclaredField("pfKey").set(request, pfKey);
					unipayPayBaseRequest.getDeclaredField("acctType").set(request, "common");
					unipayGoodsRequest.getDeclaredField("tokenType").setInt(request, 3);
					
					Class<?> iUnipayServiceCallBackProClassType = Class.forName("com.tencent.unipay.plugsdk.IUnipayServiceCallBackPro");
					PluginUtils.invokeMethod(activity.getClassLoader(), "com.tencent.unipay.plugsdk.UnipayPlugAPI", "LaunchPay", 
							unipayPlugAPI, new Class[] {unipayPayBaseRequest, iUnipayServiceCallBackProClassType}, new Object[] {request, msdkCallback});
				}
			} else if (getPlatform() == ePlatform_None) {
				login();
			}
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/**
	 * Builds the signed goods description for a paycode, or returns null when the price is 0,
	 * appKey is empty or any step throws. It also stores the price as Pay's real code even when it
	 * then returns null; MSDKCallback later reports it with a "q_price_" prefix.
	 */
	private String getGoodsInfo(String paycode) {
		String goodsinfo = null;
		try {
			Properties msdkProper = TelroDorService.getProperties(activity,
					"MSDKPaycode.properties", "initMSDK");

			int unitPrice = Integer.parseInt(msdkProper.getProperty(paycode
					+ "_productPrice", "0"));
			Pay.setRealCode(String.valueOf(unitPrice));

			String goodsName = new String(msdkProper
					.getProperty(paycode + "_productName", "").getBytes(
							"ISO-8859-1"), "UTF-8");
			String goodsDes = new String(msdkProper
					.getProperty(paycode + "_productDesc", "").getBytes(
							"ISO-8859-1"), "UTF-8");
			String appKey = msdkProper.getProperty("appKey", "");

			if (unitPrice == 0 || "".equals(appKey)) {
				return goodsinfo;
			} else {
				String saveNum = "1";
				String productId = paycode;
				String appTransferData = "SampleStudio";

				HashMap<String, String> urlEncodeParams = new HashMap<String, String>();

				// The pay item is paycode, unit price and quantity joined by "*", e.g. paycode
				// "001" at price 6 gives "001*6*1".
				String payItem = productId + "*" + unitPrice + "*" + saveNum;
				String appMode = "1";
				String goodsMeta = goodsName + "*" + goodsDes;

				String[] signParts = { payItem, appMode, goodsMeta,
						appTransferData, appKey };
				// The five parts are sorted by String order before joining, e.g. "001*6*1", "1",
				// "Gem*Pack", "SampleStudio" and key "k" stay in that order because '0' < '1' <
				// 'G' < 'S' < 'k'.
				Arrays.sort(signParts);
				String signSource = signParts[0] + signParts[1] + signParts[2] + signParts[3]
						+ signParts[4];

				urlEncodeParams.put("payitem", payItem);
				urlEncodeParams.put("appmode", appMode);
				urlEncodeParams.put("goodsmeta", goodsMeta);
				urlEncodeParams.put("app_metadata", appTransferData);
				// appKey goes into the signature only; it is never put into the parameter map
				// itself.
				urlEncodeParams.put("sig", utils.encodeBySHA(signSource));

				goodsinfo = utils.mapToString(urlEncodeParams);
			}
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
		return goodsinfo;

	}
	
	/*************************************** 登陆 *******************************************/
	public Object getPlatform() {
		Object platform = null;
		try {
			Class<?> loginRet = Class.forName("com.tencent.msdk.api.LoginRet");
			Object ret = loginRet.newInstance();
			PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.tencent.msdk.api.WGPlatform", "WGGetLoginRecord", 
					new Class[] {loginRet}, new Object[] {ret});
			
			Class<?> callbackRet = Class.forName("com.tencent.msdk.api.CallbackRet");
			// flag and platform are read through CallbackRet because that class declares them,
			// though the object is a LoginRet.
			int flag = callbackRet.getDeclaredField("flag").getInt(ret);
			if (flag == 0) {
				int p = callbackRet.getDeclaredField("platform").getInt(ret);
				platform = PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.tencent.msdk.consts.EPlatform", "getEnum", 
						new Class[] {int.class}, new Object[] {p});
			} else {
				Class<?> ePlatform = Class.forName("com.tencent.msdk.consts.EPlatform");
				platform = ePlatform.getDeclaredField("ePlatform_None").get(null);
			}
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
		
		return platform;
	}

	/********************************* 生命周期 **********************************************/
	public void msdkOnRestart() {
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.tencent.msdk.api.WGPlatform", "onRestart",
				null, null);
	}

	public void msdkOnResume() {
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.tencent.msdk.api.WGPlatform", "onResume",
				null, null);
	}

	public void msdkOnPause() {
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.tencent.msdk.api.WGPlatform", "onPause",
				null, null);
	}

	public void msdkOnStop() {
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.tencent.msdk.api.WGPlatform", "onStop",
				null, null);
	}

	/**
	 * Unlike the other lifecycle hooks this one passes the activity to the platform.
	 */
	public void msdkOnDestroy() {
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.tencent.msdk.api.WGPlatform", "onDestory",
				new Class[] { Activity.class }, new Object[] { activity });
	}

	public void msdkOnActivityResult(int requestCode, int resultCode, Intent data) {
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.tencent.msdk.api.WGPlatform", "onActivityResult",
				new Class[] { int.class, int.class, Intent.class },
				new Object[] { requestCode, resultCode, data });
		utils.logger2d("onActivityResult");
	}

	public void msdkOnNewIntent(Intent intent) {
		utils.logger2d("onNewIntent");
		// Re-runs the launch-source check so the platform can handle the new launch.
		wakeUpFromHall();
	}
	
	/********************************* 大厅拉起 ******************************************/
	private void wakeUpFromHall() {
		Boolean wakeupHall = (Boolean)PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.tencent.msdk.api.WGPlatform", "wakeUpFromHall", 
				new Class[] {Intent.class}, new Object[] {activity.getIntent()});
		if (wakeupHall) { // 判断是否从大厅拉起
			utils.logger2d("LoginPlatform is Hall");
			utils.logger2d(activity.getIntent());
		} else {
			utils.logger2d("LoginPlatform is not Hall");
			utils.logger2d(activity.getIntent());
			// 如果不是从大厅拉起游戏，则调用此方法处理回调信息
			PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.tencent.msdk.api.WGPlatform", "handleCallback", 
					new Class[] {Intent.class}, new Object[] {activity.getIntent()});
		}
	}

}
