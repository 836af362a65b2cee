/*
 * Proxy handler that forwards Kugou's exitGame result to the game's exit callback as a boolean;
 * other proxied methods are ignored and return null.
 */
package com.telrodor.statistics.kugou;

import android.util.Log;

import com.telrodor.sdk.main.TelrodorExitCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 酷狗退出回调：exitGame(int) 1为确定退出，其他为取消退出
 */
public class KugouOnExitListener implements InvocationHandler {
	private TelrodorExitCallback sgExitCallback;

	public KugouOnExitListener(TelrodorExitCallback sgExitCallback) {
		this.sgExitCallback = sgExitCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if ("exitGame".equals(method.getName())) {
			int code = (Integer) args[0];
			Log.d("TelroDorSDK", "KugouOnExitListener -> code = " + code);
			// Only 1 maps to true; for example, 0 and 2 both report a cancelled exit.
			sgExitCallback.telrodorExitCallback(code == 1);
		}
		return null;
	}
}
