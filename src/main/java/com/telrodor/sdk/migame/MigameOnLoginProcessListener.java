/*
 * Receives the SDK's login result through a dynamic proxy, keeping the account object on success
 * and otherwise only logging the outcome.
 */
package com.telrodor.sdk.migame;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * @category Migame登录回调类
 */
public class MigameOnLoginProcessListener implements InvocationHandler {

	private Object miAccountInfo;
	private final int MI_XIAOMI_PAYMENT_SUCCESS = 0;
	private final int MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED = -18006;

	public MigameOnLoginProcessListener() {
	}

	public Object getMiAccountInfo() {
		return miAccountInfo;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getName().equals("finishLoginProcess")) {
			// args[0] is parsed via its string form, so a boxed Integer such as -18006 becomes the
			// int -18006; getMiAccountInfo stays null until code 0 stores args[1].
			int code = Integer.parseInt(String.valueOf(args[0]));
			switch (code) {
			case MI_XIAOMI_PAYMENT_SUCCESS:
				miAccountInfo = args[1];
				Log.i("TelroDorSDK", "Migame -> 登录成功");
				break;
			case MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED:
				Log.i("TelroDorSDK", "Migame -> 正在执行，不要重复操作");
				break;				
			default:
				Log.i("TelroDorSDK", "Migame -> 登录失败");
				break;
			}
		}
		return null;
	}

}
