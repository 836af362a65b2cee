/*
 * Proxy handler for the floating window's account-switch callback; it only logs the method name
 * and first argument, then returns null.
 */
package com.telrodor.sdk.oppo;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 悬浮窗切换账号回调，只记录结果
 */
public class OPPOSwitchAccountCallback implements InvocationHandler {

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Log.i("TelroDorSDK", "切换账号:..." + method.getName() + args[0]);
		return null;
	}
}
