/*
 * Handles the SDK's login result through a dynamic proxy: the onFinished JSON is checked for
 * cancellation, an access token is parsed from it, and user info is then fetched from the server
 * before the pending purchase resumes. All session state goes into the Qihoo singleton. Every
 * failure is reported to the game callback as state 2 with the paycode and a message.
 */
package com.telrodor.sdk.qihoo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.sdk.main.TelroDorCallback;
import com.telrodor.utils.qihoo.QihooUserInfo;
import com.telrodor.utils.qihoo.QihooUserInfoListener;
import com.telrodor.utils.qihoo.QihooUserInfoTask;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 360SDK登录回调
 */
public class QihooLoginIDispatcherCallback implements InvocationHandler{
	private TelroDorCallback sgCallback;
	/**
	 * Carried through the login so a successful login can resume the purchase that triggered it.
	 */
	private String paycode;
	private Activity activity;

	public QihooLoginIDispatcherCallback(Activity activity, TelroDorCallback sgCallback, String paycode) {
		this.activity = activity;
		this.sgCallback = sgCallback;
		this.paycode = paycode;
	}

	/**
	 * Only onFinished is handled, with args[0] taken as the result string; any other method called
	 * on the proxy returns null.
	 */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if ("onFinished".equals(method.getName())) {
			if (isCancelLogin((String) args[0])) {
				sgCallback.telrodorCallback(2, paycode, "", "用户取消登录!");
			} else {
				Log.d("TelroDorSDK", "QihooLoginIDispatcherCallback -> data：" + args[0]);
				Qihoo.getInstance().setmIsInOffline(false);
				// User info is cleared before the new token is stored, so the previous user cannot
				// pass checkLoginInfo while the user-info request is pending.
				Qihoo.getInstance().setmQihooUserInfo(null);
				Qihoo.getInstance().setmAccessToken(parseAccessTokenFromLoginResult((String) args[0]));
				if (!TextUtils.isEmpty(Qihoo.getInstance().getmAccessToken()))
					getUserInfo();
				else {
					Log.d("TelroDorSDK", "QihooLoginIDispatcherCallback -> get access_token failed!");
					sgCallback.telrodorCallback(2, paycode, "", "get access_token failed!");
				}
			}
		}
		return null;
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		// Both flags are reset before the request, so the pay call that follows a new login does
		// not loop straight back into reLogin.
		Qihoo.getInstance().setAccessTokenValid(true);
		Qihoo.getInstance().setQTValid(true);
		QihooUserInfoTask userInfoTask = QihooUserInfoTask.newInstance(); // 拿到服务器用户信息
		String appKey = (String) PluginUtils.invokeStaticMethod(activity.getClassLoader(),
				"com.qihoo.gamecenter.sdk.matrix.Matrix", "getAppKey",
				new Class[]{Context.class}, new Object[]{activity});
		// The listener runs when the request finishes; only after it stores valid info does pay
		// pass checkLoginInfo.
		userInfoTask.doRequest(activity, Qihoo.getInstance().getmAccessToken(), appKey, new QihooUserInfoListener() {

			@Override
			public void onGotUserInfo(QihooUserInfo userInfo) {
				if (userInfo == null || !userInfo.isValid()) {
					Log.d("TelroDorSDK", "QihooLoginIDispatcherCallback -> 从应用服务器获取用户信息失败");
					sgCallback.telrodorCallback(2, paycode, "", "从应用服务器获取用户信息失败!");
				} else {
					if (userInfo == null || !userInfo.isValid()) {
						Qihoo.getInstance().clearLoginResult();
						sgCallback.telrodorCallback(2, paycode, "", "");
						return;
					}
					Qihoo.getInstance().setmQihooUserInfo(userInfo); // 服务器用户信息
					// Re-enters pay with the paycode that started the login.
					Qihoo.getInstance().pay(paycode);
				}
			}
		});
	}

	/**
	 * 是否是用户取消登录
	 */
	private boolean isCancelLogin(String data) {
		try {
			JSONObject jsonRes = new JSONObject(data);
			int errNo = jsonRes.optInt("errno", -1);
			if (-1 == errNo) {
				Log.d("TelroDorSDK", "QihooLoginIDispatcherCallback -> data：" + data);
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * login_result中解析access_token
	 */
	private String parseAccessTokenFromLoginResult(String loginRes) {
		String accessToken = null;
		try {
			JSONObject json = new JSONObject(loginRes);
			accessToken = json.getJSONObject("data").getString("access_token");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accessToken;
	}

}
