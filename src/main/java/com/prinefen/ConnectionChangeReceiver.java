/*
 * On each connectivity broadcast, reads the active network and hands its state to the Lua function
 * whose id NativeInterFace.connectionChangeLuaFun holds, running the call on the GL thread.
 */
package com.prinefen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * 网络变化时把连接状态（"1" 已连接，"0" 未连接）交给onConnectionChange保存的Lua函数
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final int luaCallback = NativeInterFace.connectionChangeLuaFun;
		// An id of 0 means no Lua function is registered, so the broadcast is ignored.
		if (luaCallback == 0) {
			return;
		}
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network counts as not connected.
		final String state = info != null && info.isConnected() ? "1" : "0";
		// The id and state are captured as finals, so the GL thread gets this broadcast's values
		// even if the field changes before the call runs.
		NativeInterFace.s_instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, state);
			}
		});
	}
}
