/*
 * Singleton that starts com.huawei.pay.HuaweiPay with an appId from HuaweiPaycode.properties,
 * bills through it, and forwards the activity's resume, pause and destroy events. init must run
 * first, because it stores the activity and creates the HuaweiHandler that every pay passes to the
 * library. Results arrive as Messages handled by HuaweiHandler.
 */
package com.telrodor.sdk.huawei;

import android.app.Activity;
import android.os.Handler;

import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.util.Properties;
import java.util.UUID;

/**
 * 华为计费单例类
 */
public class Huawei {

	private static Huawei huawei;

	private Activity activity;

	/**
	 * Created in init, so a pay before init would hand the library a null handler.
	 */
	private Handler huaweiHandler;

	public static synchronized Huawei getInstance() {
		if (huawei == null) {
			huawei = new Huawei();
		}
		return huawei;
	}

	private Huawei() {
	}

	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		Properties huaweiProper = TelroDorService.getProperties(activity, "HuaweiPaycode.properties", "initHuawei");
		PluginUtils.invokeStaticMethod(activity.getClassLoader(),
				"com.huawei.pay.HuaweiPay", "init", new Class[] { Activity.class, String.class },
				new Object[] { activity, huaweiProper.getProperty("appId", "") });
		// 支付结果由HuaweiHandler处理
		huaweiHandler = new HuaweiHandler(sgCallback);
	}

	public void pay(String paycode) {
		// 从HuaweiPaycode.properties文件中获取对应的计费代码
		String realCode = TelroDorService.getProperties(activity, "HuaweiPaycode.properties", "initHuawei").getProperty(paycode, "");
		if ("".equals(realCode)) {
			Pay.noGetPaycodeIteratePay(paycode);
		} else {
			Pay.setRealCode(realCode);
			String orderId = UUID.randomUUID().toString().replaceAll("-", "");
			Pay.setOrderId(orderId);
			// The library receives the realCode, the order id also kept in Pay, and the handler
			// that will receive the result.
			PluginUtils.invokeStaticMethod(activity.getClassLoader(),
					"com.huawei.pay.HuaweiPay", "pay",
					new Class[] { Activity.class, String.class, String.class, Handler.class },
					new Object[] { activity, realCode, orderId, huaweiHandler });
		}
	}

	/**
	 * Each of these lifecycle forwards reads the activity that init stored, so init must come
	 * first.
	 */
	public void huaweiOnResume() {
		PluginUtils.invokeStaticMethod(activity.getClassLoader(),
				"com.huawei.pay.HuaweiPay", "onResume", new Class[] { Activity.class }, new Object[] { activity });
	}

	public void huaweiOnPause() {
		PluginUtils.invokeStaticMethod(activity.getClassLoader(),
				"com.huawei.pay.HuaweiPay", "onPause", new Class[] { Activity.class }, new Object[] { activity });
	}

	public void huaweiOnDestroy() {
		PluginUtils.invokeStaticMethod(activity.getClassLoader(),
				"com.huawei.pay.HuaweiPay", "onDestroy", new Class[] { Activity.class }, new Object[] { activity });
	}
}
