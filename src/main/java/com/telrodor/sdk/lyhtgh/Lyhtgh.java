/*
 * Drives a pay server through reflection. `init` takes the server singleton via the application
 * context's class loader, calls `initSdkPayServer` and creates a `LyhtghHandler` around the game
 * callback. `pay` reads merchant and app settings plus per-paycode product fields from
 * `LyhtghPaycode.properties`, asks the server to sign them, joins them into a query string and
 * calls `startSdkServerPay` with the activity and handler. The payment result arrives later
 * through that handler, and `init` must run before `pay` because `pay` uses the server instance,
 * context and activity that `init` stores.
 */
package com.telrodor.sdk.lyhtgh;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.ChammdBean;
import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.IOException;
import java.util.Properties;
import java.util.UUID;

public class Lyhtgh {
	/* SDK */
	/** lyhtgh实例 */
	private static Lyhtgh lyhtgh;
	/** lyhtgh Sdk实例 */
	private Object sdkPayInstance;
	/** lyhtgh Handler */
	private LyhtghHandler mPayHandler;
	/* GAME */
	/** 游戏Activity */
	private Activity activity;
	/** 全局上下文 */
	private Context context;

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public synchronized static Lyhtgh getInstance() {
		if (lyhtgh == null)
			lyhtgh = new Lyhtgh();
		return lyhtgh;
	}

	private Lyhtgh() {
	}

	/**
	 * 初始化lyhtgh
	 * 
	 * @param activity
	 * @param sgCallback
	 */
	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		// The application context supplies the class loader for every reflective call, while the
		// activity is kept for reading properties and as `startSdkServerPay`'s `Activity`
		// argument.
		context = activity.getApplicationContext();
		sdkPayInstance = PluginUtils.invokeStaticMethod(
				context.getClassLoader(), "com.lyhtgh.pay.SdkPayServer",
				"getInstance", null, null);
		PluginUtils.invokeMethod(context.getClassLoader(),
				"com.lyhtgh.pay.SdkPayServer", "initSdkPayServer",
				sdkPayInstance, null, null);
		// This one handler is passed to every `startSdkServerPay` call.
		mPayHandler = new LyhtghHandler(sgCallback);
	}

	/**
	 * 使用lyhtgh支付
	 * 
	 * @param paycode
	 */
	public void pay(String paycode) {
		try {
			// 获取paycode参数
			Properties properties = TelroDorService.getProperties(activity,
					"LyhtghPaycode.properties", "initLyhtgh");
			// The shared merchant and app settings are re-read on each pay, and a missing key
			// simply becomes an empty string.
			String merchantPasswd = properties
					.getProperty("merchantPasswd", "");
			String merchantId = properties.getProperty("merchantId", "");
			String appId = properties.getProperty("appId", "");
			String appVersion = properties.getProperty("appVersion", "");
			String appName = properties.getProperty("appName", "");
			// Turns each char back into one byte and decodes the bytes as UTF-8; only `appName`,
			// `productName` and `productDesc` get this treatment.
			appName = new String(appName.getBytes("ISO-8859-1"), "UTF-8");
			String sdkChannelId = properties.getProperty("sdkChannelId", "");
			String gameType = properties.getProperty("gameType", "");
			String productId = properties.getProperty(
					paycode + "_productId", "");
			String productPrice = properties.getProperty(paycode
					+ "_productPrice", "");
			String productName = properties.getProperty(paycode
					+ "_productName", "");
			productName = new String(productName.getBytes("ISO-8859-1"),
					"UTF-8");
			String productDesc = properties.getProperty(paycode
					+ "_productDesc", "");
			productDesc = new String(productDesc.getBytes("ISO-8859-1"),
					"UTF-8");
			String productType = properties.getProperty(paycode
					+ "_productType", "");
			// The fallback runs only when all five product fields are empty. If just `productId`
			// is set, the payment goes ahead with an empty price, name, description and type.
			if ("".equals(productId) && "".equals(productPrice)
					&& "".equals(productName) && "".equals(productDesc)
					&& "".equals(productType)) {
				Pay.noGetPaycodeIteratePay(paycode);
			} else {
				Pay.setRealCode(productId);
				// The channel from `ChammdBean` is sent as `cpChannelId` in both the signed list
				// and the order string.
				String cpChannelId = ChammdBean.getChannel();
				String orderId = UUID.randomUUID().toString()
						.replaceAll("-", "");
				Pay.setOrderId(orderId);
				// 签名参数：键值交替排列
				String params[] = { "orderId", orderId, "merchantId",
						merchantId, "appId", appId, "appVersion", appVersion,
						"appName", appName, "payPointNum", productId, "price",
						productPrice, "productName", productName, "orderDesc",
						productDesc, "cpChannelId", cpChannelId,
						"sdkChannelId", sdkChannelId, "payType", productType,
						"gameType", gameType, };
				// `getSignature` receives the merchant password and the alternating key/value
				// array, whose thirteen pairs match the first thirteen fields of `orderInfo` in
				// the same order.
				String merchantSign = (String) PluginUtils.invokeMethod(
						context.getClassLoader(),
						"com.lyhtgh.pay.SdkPayServer", "getSignature",
						sdkPayInstance, new Class[] { String.class,
								Object[].class }, new Object[] {
								merchantPasswd, params });
				// Values are concatenated as they are, without URL encoding, in the same order as
				// `params`, and then `merchantSign` and `showUIKey=false` are appended.
				String orderInfo = "orderId=" + orderId + "&merchantId="
						+ merchantId + "&appId=" + appId + "&appVersion="
						+ appVersion + "&appName=" + appName + "&payPointNum="
						+ productId + "&price=" + productPrice
						+ "&productName=" + productName + "&orderDesc="
						+ productDesc + "&cpChannelId=" + cpChannelId
						+ "&sdkChannelId=" + sdkChannelId + "&payType="
						+ productType + "&gameType=" + gameType
						+ "&merchantSign=" + merchantSign + "&showUIKey=false";
				// This call only starts the payment; its outcome is delivered to `mPayHandler`.
				PluginUtils.invokeMethod(context.getClassLoader(),
						"com.lyhtgh.pay.SdkPayServer", "startSdkServerPay",
						sdkPayInstance, new Class[] { Activity.class,
								Handler.class, String.class }, new Object[] {
								activity, mPayHandler, orderInfo });
			}
		} catch (IOException e) {
			// Only a failed UTF-8 re-decode lands here; it is logged, and the game gets no
			// callback.
			TelrodorUtils.printExceptionLog(e);
		}
	}
}
