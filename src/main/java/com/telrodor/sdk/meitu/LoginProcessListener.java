/*
 * Handles login results passed through a dynamic proxy. For finishLoginProcess, code 0 shows
 * nothing, -1 shows a cancel toast and every other code shows a failure toast. Calls to other
 * methods are only logged.
 */
package com.telrodor.sdk.meitu;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class LoginProcessListener implements InvocationHandler{
	
	/**
	 * Static, so each new instance replaces the context used by all instances.
	 */
	private static Context context;
	
	public LoginProcessListener(TelroDorCallback sgCallback, Context context){
		LoginProcessListener.context = context;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Log.i("TelroDorSDK", "LoginProcessListener:" + method.getName());
		if(method.getName().equals("finishLoginProcess")){
			// Unboxing a null first argument would throw NullPointerException.
			int errorCode = (Integer) args[0];
			switch (errorCode) {
			case 0:
				break;
			case -1:
				Toast.makeText(context, "取消登录", Toast.LENGTH_SHORT).show();
				break;
			case -100:
				Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
		// A null return suits void methods, but a proxied method with a primitive return type
		// would throw.
		return null;
	}

}
