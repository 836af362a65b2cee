/*
 * Drives in-app payment through a game-center SDK reached only by reflection. init fetches the
 * MiCommplatform singleton and wraps a MigameOnPayProcessListener in a proxy of the SDK's pay
 * listener interface. pay logs in, maps the caller's paycode to a product code from
 * MigamePaycode.properties, fills a MiBuyInfo and passes it with that proxy to miUniPay. The
 * activity, platform object and proxy are held in this singleton between calls, so init must run
 * before pay.
 */
package com.telrodor.sdk.migame;

import android.app.Activity;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.Proxy;
import java.util.Properties;
import java.util.UUID;

/**
 * @category 米游戏计费单例类
 */
public class Migame {
	private static Migame migame;
	private Activity activity;
	private Object miCommplatform;
	private Object onPayProcessListenerProxy;

	/**
	 * Lazily creates the single instance; synchronized so two threads making the first call at
	 * once cannot build two.
	 */
	public synchronized static Migame getInstance() {
		if (migame == null) {
			migame = new Migame();
		}
		return migame;
	}

	private Migame() {
	}

	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		miCommplatform = PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.xiaomi.gamecenter.sdk.MiCommplatform", "getInstance", null, null);
		try {
			MigameOnPayProcessListener migameOnPayProcessListener = new MigameOnPayProcessListener(sgCallback);
			Class<?> onPayProcessListenerClassType = Class.forName("com.xiaomi.gamecenter.sdk.OnPayProcessListener");
			// The proxy forwards each call on the SDK's listener interface to
			// MigameOnPayProcessListener.invoke, which reports the result to sgCallback.
			onPayProcessListenerProxy = Proxy.newProxyInstance(activity.getClassLoader(),
					new Class<?>[] { onPayProcessListenerClassType }, migameOnPayProcessListener);
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/**
	 * Starts an SDK login with a fresh proxy of the login listener; the listener is local, so the
	 * account info it records is not kept here.
	 */
	private void login() {
		try {
			MigameOnLoginProcessListener migameOnLoginProcessListener = new MigameOnLoginProcessListener();
			Class<?> onLoginProcessListenerClassType = Class.forName("com.xiaomi.gamecenter.sdk.OnLoginProcessListener");
			Object onLoginProcessListenerProxy = Proxy.newProxyInstance(activity.getClassLoader(),
					new Class<?>[] { onLoginProcessListenerClassType }, migameOnLoginProcessListener);
			PluginUtils.invokeMethod(activity.getClassLoader(), "com.xiaomi.gamecenter.sdk.MiCommplatform", "miLogin", miCommplatform, new Class[] { Activity.class, onLoginProcessListenerClassType }, new Object[] {
					activity, onLoginProcessListenerProxy });
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	public void pay(String paycode) {
		login();
		Properties migameProperties = TelroDorService.getProperties(activity, "MigamePaycode.properties", "initMigame");
		String realCode = migameProperties.getProperty(paycode, "");
		// A paycode with no entry yields the default empty string, and the request goes to
		// Pay.noGetPaycodeIteratePay instead of this SDK.
		if ("".equals(realCode)) {
			Pay.noGetPaycodeIteratePay(paycode);
		} else {
			Pay.setRealCode(realCode);
			try {
				Class<?> miBuyInfoClassType = Class.forName("com.xiaomi.gamecenter.sdk.entry.MiBuyInfo");
				Object miBuyInfo = miBuyInfoClassType.newInstance();
				// 计费内容
				// 商家在Migame注册后获得的支付代码
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.xiaomi.gamecenter.sdk.entry.MiBuyInfo", "setProductCode", miBuyInfo, new Class[] { String.class }, new Object[] { realCode });
				// 表示购买数量。
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.xiaomi.gamecenter.sdk.entry.MiBuyInfo", "setCount", miBuyInfo, new Class[] { int.class }, new Object[] { 1 });

				// A random UUID with its four hyphens removed gives a 32-character hex order id,
				// stored in Pay so the pay listener can read it back.
				String orderId = UUID.randomUUID().toString().replaceAll("-", "");
				Pay.setOrderId(orderId);
				// cp支付的唯一标识字符串（诸如订单号等）
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.xiaomi.gamecenter.sdk.entry.MiBuyInfo", "setCpOrderId", miBuyInfo, new Class[] { String.class }, new Object[] { orderId });

				// 计费请求
				Class<?> onPayProcessListenerClassType = Class.forName("com.xiaomi.gamecenter.sdk.OnPayProcessListener");
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.xiaomi.gamecenter.sdk.MiCommplatform", "miUniPay", miCommplatform, new Class[] { Activity.class, miBuyInfoClassType,
						onPayProcessListenerClassType }, new Object[] { activity, miBuyInfo, onPayProcessListenerProxy });
			} catch (Exception e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
	}
}
