/*
 * Stands behind a proxy of the agent's exit listener interface and passes only onExit's argument
 * on to the game's callback.
 */
package com.telrodor.platform.dksingle;

import android.util.Log;

import com.telrodor.sdk.main.TelrodorExitCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 单机平台退出回调：onExit(boolean) true为确定退出
 */
public class DKSingleExitListener implements InvocationHandler {
	private TelrodorExitCallback sgExitCallback;

	public DKSingleExitListener(TelrodorExitCallback sgExitCallback) {
		this.sgExitCallback = sgExitCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if ("onExit".equals(method.getName())) {
			Log.d("TelroDorSDK", "DKSingleExitListener -> isExit = " + args[0]);
			// The first argument is taken as a Boolean. Any other method called on the proxy does
			// nothing and returns null.
			sgExitCallback.telrodorExitCallback((Boolean) args[0]);
		}
		return null;
	}
}
