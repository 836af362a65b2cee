/*
 * Singleton adapter that calls the game-API object by reflection; SmileApplication passes that
 * object in through setWandouGamesApi. setWandouGamesApi must run before any other call, and init
 * must run before pay so that activity and sgCallback are set. pay looks up the product name and
 * price for a paycode in MarioPaycode.properties and creates an order id. It then starts a single
 * payment whose listener proxy reports the result through the callback.
 */
package com.telrodor.sdk.mario;

import android.app.Activity;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Properties;
import java.util.UUID;

public class Mario {
	
	private static Mario mario;
	
	private Activity activity;
	private Object wandouGamesApi;
	private TelroDorCallback sgCallback;
	
	public static synchronized Mario getInstance() {
		if (mario == null) {
			mario = new Mario();
		}
		return mario;
	}
	
	private Mario() {}
	
	////////////////////////////////////////////////////////////////////////
	
	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		this.sgCallback = sgCallback;
		PluginUtils.invokeMethod(activity.getClassLoader(), 
				"com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi",
				"init", wandouGamesApi, 
				new Class[]{Activity.class}, 
				new Object[]{activity});
	}

	public void pay(String paycode) {
		try {
			Properties marioProper = TelroDorService.getProperties(
					activity, "MarioPaycode.properties",
					"initMario");
			// Each char of the stored name is turned back into its ISO-8859-1 byte and the bytes
			// are decoded as UTF-8, which restores UTF-8 text that was read one byte per char.
			String productName = new String(marioProper.getProperty(
					paycode + "_productName", "").getBytes("ISO-8859-1"),
					"UTF-8");
			long productPrice = Long.parseLong(marioProper.getProperty(
					paycode + "_productPrice", "0"));
			// Falls back only when both values are missing; a name with price 0, or a price with
			// an empty name, still goes to singlePay.
			if (0 == productPrice && "".equals(productName)) {
				Pay.noGetPaycodeIteratePay(paycode);
			} else {
				// A random UUID has 36 chars; removing its four hyphens leaves a 32-character hex
				// order id, which Pay also records.
				String orderId = UUID.randomUUID().toString().replaceAll("-",
						"");
				Pay.setOrderId(orderId);
				Class<?> marioOnSinglePayFinishedListenerClassType = Class.forName("com.wandoujia.mariosdk.plugin.api.model.callback.OnSinglePayFinishedListener");
				InvocationHandler marioOnSinglePayFinishedListener = new MarioOnSinglePayFinishedListener(
						activity, sgCallback);
				// The proxy implements the listener interface found by name and routes its
				// callbacks to MarioOnSinglePayFinishedListener.
				Object marioOnSinglePayFinishedListenerProxy = Proxy.newProxyInstance(
						activity.getClassLoader(), 
						new Class[]{marioOnSinglePayFinishedListenerClassType},
						marioOnSinglePayFinishedListener);
				// The parameter types must match singlePay exactly, including primitive long.class
				// for the price.
				PluginUtils.invokeMethod(activity.getClassLoader(), 
						"com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi", 
						"singlePay", wandouGamesApi,
						new Class[]{Activity.class, String.class, long.class, String.class, marioOnSinglePayFinishedListenerClassType},
						new Object[]{activity, productName, productPrice, orderId, marioOnSinglePayFinishedListenerProxy});
			}
		} catch (UnsupportedEncodingException e) {
			TelrodorUtils.printExceptionLog(e);
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/**
	 * Forwards the activity's resume to the game-API object; it needs both init and
	 * setWandouGamesApi to have run first.
	 */
	public void marioOnResume() {
		PluginUtils.invokeMethod(activity.getClassLoader(), 
				"com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi",
				"onResume", wandouGamesApi,
				new Class[]{Activity.class},
				new Object[]{activity});
	}

	public void marioOnPause() {
		PluginUtils.invokeMethod(activity.getClassLoader(), 
				"com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi",
				"onPause", wandouGamesApi,
				new Class[]{Activity.class},
				new Object[]{activity});

	}

	public void setWandouGamesApi(Object wandouGamesApi) {
		this.wandouGamesApi = wandouGamesApi;
	}

}
