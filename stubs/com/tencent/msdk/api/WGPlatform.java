/* Stand-in for the MSDK route's platform SDK: WGLogin lets a guest through on the platform asked for and tells the observer; the login record answers from that; the lifecycle calls are only logged. */
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.msdk.consts.EPlatform;

public class WGPlatform {
	private static WGPlatformObserver observer;
	/** The platform logged in on, null while logged out. */
	private static EPlatform loginPlatform;

	public static boolean IsDifferentActivity(Activity activity) {
		return false;
	}

	public static void Initialized(Activity activity, MsdkBaseInfo baseInfo) {
		Log.i("WGPlatform", "Initialized qqAppId=" + baseInfo.qqAppId);
		loginPlatform = null;
	}

	public static void WGSetPermission(int permissions) {
	}

	public static void WGSetObserver(WGPlatformObserver platformObserver) {
		observer = platformObserver;
	}

	public static boolean wakeUpFromHall(Intent intent) {
		return false;
	}

	public static void handleCallback(Intent intent) {
	}

	/** Logs the guest in and answers OnLoginNotify with its record. */
	public static void WGLogin(EPlatform platform) {
		loginPlatform = platform;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				LoginRet ret = new LoginRet();
				WGGetLoginRecord(ret);
				observer.OnLoginNotify(ret);
			}
		});
	}

	/** flag 0 with the platform and the guest's open_id when logged in, else flag -1. */
	public static void WGGetLoginRecord(LoginRet ret) {
		ret.flag = loginPlatform == null ? -1 : 0;
		if (loginPlatform != null) {
			ret.platform = loginPlatform.ordinal();
			ret.open_id = "guest";
		}
	}

	public static String WGGetPf(String gameCustomInfo) {
		return "desktop_m_qq";
	}

	public static String WGGetPfKey() {
		return "pfkey";
	}

	public static void onRestart() {
		Log.i("WGPlatform", "onRestart");
	}

	public static void onResume() {
		Log.i("WGPlatform", "onResume");
	}

	public static void onPause() {
		Log.i("WGPlatform", "onPause");
	}

	public static void onStop() {
		Log.i("WGPlatform", "onStop");
	}

	public static void onDestory(Activity activity) {
		Log.i("WGPlatform", "onDestory");
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("WGPlatform", "onActivityResult " + requestCode);
	}
}
