/*
 * Invocation handler for the MSDK login-callback proxy that resumes a pending payment after login.
 * On OnLoginNotify it reads the flag field of the CallbackRet argument. A flag of 0 retries
 * MSDK.getInstance().pay with the paycode kept in Pay. Any other flag reports failure 2 with
 * "登录失败" straight to the game, without consulting Pay's fallback. All other callback methods are
 * only logged.
 */
package com.telrodor.sdk.msdk;

import android.app.Activity;
import android.util.Log;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * MSDK登录回调：登录成功后继续支付
 */
public class MSDKLoginCallback implements InvocationHandler {
	private Activity activity;
	private TelroDorCallback sgCallback;

	public MSDKLoginCallback(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		this.sgCallback = sgCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Log.i("TelroDorSDK", "MSDKLoginCallback -> " + method.getName());
		if ("OnLoginNotify".equals(method.getName())) {
			// The flag is read reflectively from the CallbackRet class, so no compile-time link to
			// that class is needed.
			int flag = Class.forName("com.tencent.msdk.api.CallbackRet").getDeclaredField("flag").getInt(args[0]);
			if (flag == 0) {
				MSDK.getInstance().pay(Pay.getPayCode());
			} else {
				sgCallback.telrodorCallback(2, Pay.getPayCode(), Pay.getOrderId(), "登录失败");
			}
		}
		return null;
	}
}
