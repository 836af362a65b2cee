/*
 * Singleton that starts the DnPay library with an appId from DnPayPaycode.properties and bills
 * through its static pay method. init must come before pay, because pay reads the activity that
 * init stores. Results come back as Messages to payHandler, which reports to PluginController and
 * then to Pay's fallback or to the game callback.
 */
package com.telrodor.sdk.dnpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.util.UUID;

/**
 * @category DnPay单例类：支付结果以Message（what 为结果码，obj 为结果信息）发给 payHandler
 */
public class DnPay {
	private static final String DNPAY_AGENT = "com.dnpay.sdk.DnPayAgent";
	private static DnPay dnPay;
	private Activity activity;
	private TelroDorCallback sgCallback;

	public synchronized static DnPay getInstance() {
		if (dnPay == null) {
			dnPay = new DnPay();
		}
		return dnPay;
	}

	private DnPay() {
	}

	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		this.sgCallback = sgCallback;
		// A missing appId is passed to the library as an empty string.
		String appId = TelroDorService.getProperties(activity, "DnPayPaycode.properties", "initDnPay").getProperty("appId", "");
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), DNPAY_AGENT, "init",
				new Class[] { Context.class, String.class }, new Object[] { activity, appId });
	}

	public void pay(String paycode) {
		String realCode = TelroDorService.getProperties(activity, "DnPayPaycode.properties", "initDnPay").getProperty(paycode, "");
		if ("".equals(realCode)) {
			Pay.noGetPaycodeIteratePay(paycode);
		} else {
			Pay.setRealCode(realCode);
			String orderId = UUID.randomUUID().toString().replaceAll("-", "");
			Pay.setOrderId(orderId);
			// The order id and payHandler go to the library together; the handler later reads the
			// same id back through Pay.getOrderId.
			PluginUtils.invokeStaticMethod(activity.getClassLoader(), DNPAY_AGENT, "pay",
					new Class[] { Activity.class, String.class, String.class, Handler.class },
					new Object[] { activity, realCode, orderId, payHandler });
		}
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that runs the constructor, so
	 * getInstance must first be called on a thread that has one, such as the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what: 0 支付成功，其余为失败或取消
			String errorInfo = msg.what == 0 ? "" : String.valueOf(msg.obj);
			Log.i("TelroDorSDK", "DnPay -> 支付结果：" + msg.what + ", " + msg.obj);
			int payResult = msg.what == 0 ? 1 : 2;
			// A result of what 3 is reported as charge(orderId, "9_"+realCode, "", 3); success
			// reports 88888888.
			PluginController.charge(Pay.getOrderId(), "9_" + Pay.getRealCode(), "", msg.what == 0 ? 88888888 : msg.what);
			if (!Pay.callbackFailureIteratePay(payResult, errorInfo))
				sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
		}
	};
}
