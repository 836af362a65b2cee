/*
 * Bridges the game to the billing library class named by GAME_INTERFACE, reaching it only by
 * reflection through the activity's class loader. init must run first, because pay, showExit and
 * showMoreGame all read the activity and callback that init stores. pay maps a game paycode to a
 * channel code from CmgamePaycode.properties and records that code and a fresh order id in Pay's
 * shared state. It then passes the library a dynamic proxy of its pay-callback interface. When the
 * library calls back, the proxy reports the outcome to PluginController, and then either to Pay's
 * fallback or to the game callback.
 */
package com.telrodor.sdk.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;
import com.telrodor.sdk.main.TelrodorExitCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.UUID;

/**
 * @category 移动游戏基地单例类
 */
public class Cmgame {
	private static final String GAME_INTERFACE = "com.cmgame.sdk.GameInterface";
	/**
	 * Created lazily by the synchronized getInstance, so every caller shares the one instance and
	 * whatever init last stored in it.
	 */
	private static Cmgame cmgame;
	private Activity activity;
	private TelroDorCallback sgCallback;

	public synchronized static Cmgame getInstance() {
		if (cmgame == null) {
			cmgame = new Cmgame();
		}
		return cmgame;
	}

	private Cmgame() {
	}

	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		this.sgCallback = sgCallback;
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), GAME_INTERFACE, "initializeApp",
				new Class[] { Activity.class }, new Object[] { activity });
	}

	public void pay(String paycode) {
		// The empty default makes a missing key behave exactly like an unmapped paycode.
		String realCode = TelroDorService.getProperties(activity, "CmgamePaycode.properties", "initCmgame").getProperty(paycode, "");
		if ("".equals(realCode)) {
			// No channel code, so this channel does no billing and the paycode goes to
			// Pay.noGetPaycodeIteratePay.
			Pay.noGetPaycodeIteratePay(paycode);
		} else {
			Pay.setRealCode(realCode);
			// The 36-character UUID minus its four dashes gives a 32-character order id that the
			// result proxy later reads back through Pay.getOrderId.
			Pay.setOrderId(UUID.randomUUID().toString().replaceAll("-", ""));
			try {
				Class<?> payCallback = Class.forName(GAME_INTERFACE + "$IPayCallback");
				Object listener = Proxy.newProxyInstance(activity.getClassLoader(), new Class[] { payCallback }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// Only onResult is handled; any other method call on the proxy does
						// nothing and returns null.
						if ("onResult".equals(method.getName())) {
							// resultCode: 1 成功，2 失败，3 取消
							int resultCode = (Integer) args[0];
							// A cancel (3) yields "计费失败：3" and payResult 2, the same as a failure.
							String errorInfo = resultCode == 1 ? "" : "计费失败：" + resultCode;
							Log.i("TelroDorSDK", "Cmgame -> 计费结果：" + resultCode + ", 计费点：" + args[1]);
							int payResult = resultCode == 1 ? 1 : 2;
							// Success reports status 88888888 and any other code is reported raw;
							// for real code "X" and success this calls charge(orderId, "1_X", "",
							// 88888888).
							PluginController.charge(Pay.getOrderId(), "1_" + Pay.getRealCode(), "", resultCode == 1 ? 88888888 : resultCode);
							// The game callback runs only when Pay.callbackFailureIteratePay
							// returns false; a true result leaves the reporting to Pay.
							if (!Pay.callbackFailureIteratePay(payResult, errorInfo))
								sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
						}
						return null;
					}
				});
				PluginUtils.invokeStaticMethod(activity.getClassLoader(), GAME_INTERFACE, "doBilling",
						new Class[] { Activity.class, String.class, payCallback }, new Object[] { activity, realCode, listener });
			} catch (ClassNotFoundException e) {
				// If the nested interface is missing, doBilling is never called and neither Pay
				// nor the game hears of this payment.
				TelrodorUtils.printExceptionLog(e);
			}
		}
	}

	/**
	 * 基地退出窗口：确认退出回调true，取消回调false
	 */
	public boolean showExit(final TelrodorExitCallback sgExitCallback) {
		try {
			Class<?> exitCallback = Class.forName(GAME_INTERFACE + "$GameExitCallback");
			// Confirm maps to true and cancel maps to false; the game learns the choice only
			// through this proxy.
			Object listener = Proxy.newProxyInstance(activity.getClassLoader(), new Class[] { exitCallback }, new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
					if ("onConfirmExit".equals(method.getName())) {
						sgExitCallback.telrodorExitCallback(true);
					} else if ("onCancelExit".equals(method.getName())) {
						sgExitCallback.telrodorExitCallback(false);
					}
					return null;
				}
			});
			PluginUtils.invokeStaticMethod(activity.getClassLoader(), GAME_INTERFACE, "exit",
					new Class[] { Context.class, exitCallback }, new Object[] { activity, listener });
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
		// Always returns true, even when the exit interface is missing and no dialog was shown.
		return true;
	}

	public void showMoreGame() {
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), GAME_INTERFACE, "viewMoreGames",
				new Class[] { Context.class }, new Object[] { activity });
	}
}
