/*
 * Serves as the invocation handler behind a proxy that implements the SDK's platform-event
 * listener. Only `onEventOccur` is acted on: it unpacks an int event code and a `Bundle`, then
 * logs a message for codes 1, 3, 5, 6 and 7. Code 1 reads the user's name reflectively, and code 7
 * asks the platform whether anyone is logged in. Every call returns null.
 */
package com.telrodor.statistics.kugou;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class KugouOnPlatformEventListener implements InvocationHandler {
	
	/**
	 * Used only for its class loader, which is needed to find SDK classes reflectively.
	 */
	private Context context;

    public KugouOnPlatformEventListener(Context context) {
        this.context = context;
    }
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		String methodName =  method.getName();
		
		// Calls to any other method name skip the switch and fall through to return null.
		if ("onEventOccur".equals(methodName)) {
			// The event code arrives boxed as an `Integer` and is unboxed by this cast.
			int eventCode = (Integer)args[0];
			Bundle data = (Bundle)args[1];
			// Codes 2 and 4, and any other value not listed, reach the default branch and are
			// ignored.
			switch (eventCode) {
			case 1:
				//正常登陆成功
				Serializable user = data.getSerializable("extra_user");
				String userName = (String)PluginUtils.invokeMethod(context.getClassLoader(),
		        		"com.kugou.game.sdk.api.common.User", "getUserName", user,
		        		null, null);
				Log.d("TelroDorSDK", "KugouOnPlatformEventListener -> 登录成功:" + userName);
				break;
			case 3:
				//切换账号成功
				Log.d("TelroDorSDK", "KugouOnPlatformEventListener -> 切换账号成功");
				break;
			case 5:
				//注册成功
				Log.d("TelroDorSDK", "KugouOnPlatformEventListener -> 注册成功");
				break;
			case 6:
				//充值成功
				Log.d("TelroDorSDK", "KugouOnPlatformEventListener -> 充值成功");
				break;
			case 7:
				//退出sdk回到游戏
				Object currentUser = PluginUtils.invokeStaticMethod(context.getClassLoader(),
						"com.kugou.game.sdk.api.single.KGPlatform",
						"getCurrentUser", null, null);
				// A null current user means the player left the SDK without logging in, so the
				// second message is logged instead.
				if(currentUser!=null){
					Log.d("TelroDorSDK", "KugouOnPlatformEventListener -> 退出sdk回到游戏");
				}else{
					Log.d("TelroDorSDK", "KugouOnPlatformEventListener -> 退出sdk回到游戏(还未登录)");
				}
				
				break;
			default:
				break;
			}
		}
		
		// Null is returned for every call, which a void listener method accepts.
		return null;
	}

}
