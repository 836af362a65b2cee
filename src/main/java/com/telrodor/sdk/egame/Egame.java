/*
 * Singleton that drives the EgamePay library by reflection for init, billing, the exit dialog and
 * the more-games page. init must run before any other call, because each of them reads the stored
 * activity. pay resolves the channel code from EgamePaycode.properties and sets the code and a new
 * order id in Pay. The library's listener is a dynamic proxy that forwards the result to
 * PluginController and then to Pay's fallback or the game callback.
 */
package com.telrodor.sdk.egame;

import android.app.Activity;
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
 * @category 电信爱游戏单例类
 */
public class Egame {
	private static final String EGAME_PAY = "com.egame.sdk.EgamePay";
	private static Egame egame;
	private Activity activity;
	private TelroDorCallback sgCallback;

	public synchronized static Egame getInstance() {
		if (egame == null) {
			egame = new Egame();
		}
		return egame;
	}

	private Egame() {
	}

	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		this.sgCallback = sgCallback;
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), EGAME_PAY, "init",
				new Class[] { Activity.class }, new Object[] { activity });
	}

	public void pay(String paycode) {
		// An unmapped or missing paycode gives an empty string, which sends the paycode straight
		// to Pay.noGetPaycodeIteratePay.
		String realCode = TelroDorService.getProperties(activity, "EgamePaycode.properties", "initEgame").getProperty(paycode, "");
		if ("".equals(realCode)) {
			Pay.noGetPaycodeIteratePay(paycode);
		} else {
			Pay.setRealCode(realCode);
			Pay.setOrderId(UUID.randomUUID().toString().replaceAll("-", ""));
			try {
				Class<?> payListener = Class.forName(EGAME_PAY + "$EgamePayListener");
				Object listener = Proxy.newProxyInstance(activity.getClassLoader(), new Class[] { payListener }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// The result code is the second argument and the item alias is the first,
						// which is the reverse of the Cmgame callback.
						if ("payResult".equals(method.getName())) {
							// resultCode: 0 成功，其余为失败或取消
							int resultCode = (Integer) args[1];
							// Here 0 means success, unlike Cmgame's 1; a code of 2 becomes
							// "计费失败：2" and payResult 2.
							String errorInfo = resultCode == 0 ? "" : "计费失败：" + resultCode;
							Log.i("TelroDorSDK", "Egame -> 计费结果：" + resultCode + ", 道具别名：" + args[0]);
							int payResult = resultCode == 0 ? 1 : 2;
							// The "4_" prefix tags this channel's code in the charge record; the
							// status is 88888888 on success and the raw code otherwise.
							PluginController.charge(Pay.getOrderId(), "4_" + Pay.getRealCode(), "", resultCode == 0 ? 88888888 : resultCode);
							if (!Pay.callbackFailureIteratePay(payResult, errorInfo))
								sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
						}
						return null;
					}
				});
				PluginUtils.invokeStaticMethod(activity.getClassLoader(), EGAME_PAY, "pay",
						new Class[] { Activity.class, String.class, payListener }, new Object[] { activity, realCode, listener });
			} catch (ClassNotFoundException e) {
				// A missing listener interface means pay is never invoked and no callback reaches
				// the game.
				TelrodorUtils.printExceptionLog(e);
			}
		}
	}

	/**
	 * 爱游戏退出窗口：确认退出回调true，取消回调false
	 */
	public boolean showExit(final TelrodorExitCallback sgExitCallback) {
		try {
			Class<?> exitCallBack = Class.forName(EGAME_PAY + "$ExitCallBack");
			Object listener = Proxy.newProxyInstance(activity.getClassLoader(), new Class[] { exitCallBack }, new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
					// The library's exit method maps to true (confirm) and cancel maps to false.
					if ("exit".equals(method.getName())) {
						sgExitCallback.telrodorExitCallback(true);
					} else if ("cancel".equals(method.getName())) {
						sgExitCallback.telrodorExitCallback(false);
					}
					return null;
				}
			});
			PluginUtils.invokeStaticMethod(activity.getClassLoader(), EGAME_PAY, "exit",
					new Class[] { Activity.class, exitCallBack }, new Object[] { activity, listener });
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
		// Returns true whether or not the dialog could be shown; the real decision arrives through
		// sgExitCallback.
		return true;
	}

	public void showMoreGame() {
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), EGAME_PAY, "moreGame",
				new Class[] { Activity.class }, new Object[] { activity });
	}
}
