/*
 * Maps the exit dialog's result to the game's exit decision: a "which" of 0 reports false, and any
 * other value, including -1 when the key is missing, reports true. A result that is not valid JSON
 * throws from invoke and reports nothing.
 */
package com.telrodor.sdk.qihoo;

import android.util.Log;

import com.telrodor.sdk.main.TelrodorExitCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 360SDK退出回调
 */
public class QihooQuitIDispatcherCallback implements InvocationHandler {
	private TelrodorExitCallback sgExitCallback;
	
	public QihooQuitIDispatcherCallback(TelrodorExitCallback sgExitCallback) {
		this.sgExitCallback = sgExitCallback;
	}
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if ("onFinished".equals(method.getName())) {
			JSONObject json = new JSONObject((String) args[0]);
			int which = json.optInt("which", -1);
			String label = json.optString("label");
			Log.d("TelroDorSDK", "QihooQuitIDispatcherCallback, 按钮标识：" + which + "，按钮描述:" + label);
			switch (which) {
			default: { 
				sgExitCallback.telrodorExitCallback(true);
				break;
			}
			case 0: {
				sgExitCallback.telrodorExitCallback(false);
				break;
			}
			}
		}
		return null;
	}
	
}
