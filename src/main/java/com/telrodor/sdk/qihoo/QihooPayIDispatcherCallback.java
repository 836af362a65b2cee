/*
 * Turns the SDK payment result JSON into a charge record for PluginController and a state for the
 * game callback. Its error_code chooses the path: two codes mark the QT or the access token
 * invalid and restart login with the same paycode without reporting anything. The codes 0, 1, -1
 * and -2 reset both flags and set the state, and the order id, real code and paycode are read back
 * from the Pay statics that QihooUtil filled.
 */
package com.telrodor.sdk.qihoo;

import android.text.TextUtils;
import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 360SDK支付回调
 */
public class QihooPayIDispatcherCallback implements InvocationHandler {

	private TelroDorCallback sgCallback;
	private QihooUtil qihooUtil;
	private String paycode;
	
	public QihooPayIDispatcherCallback(TelroDorCallback sgCallback, QihooUtil qihooUtil, String paycode) {
		this.sgCallback = sgCallback;
		this.qihooUtil = qihooUtil;
		this.paycode = paycode;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if ("onFinished".equals(method.getName())) {
			// Defaults remain for a parsed but unlisted code, e.g. error_code 5 is charged as 5
			// and reported as state 0 with an empty message.
			int payState = 0;
			int pluginxState = 0;
			String result = "";
			// A null or empty result is reported as state 2 and charged with code 0.
			if (!TextUtils.isEmpty((String) args[0])) {
				JSONObject jsonRes;
				boolean isCallbackParseOk = false;
				try { 
					jsonRes = new JSONObject((String) args[0]);
					// optInt gives 0 when error_code is absent, so such a result takes the success
					// branch.
					pluginxState = jsonRes.optInt("error_code"); // 返回码
					isCallbackParseOk = true;
					switch (pluginxState) {
					// These branches return before charge and callback; reLogin leads to login and
					// then to pay again.
					case 4009911:
						Qihoo.getInstance().setQTValid(false);
						Log.i("TelroDorSDK", "QihooPayIDispatcherCallback -> QT已失效，重新登录中...");
						qihooUtil.reLogin(paycode);
						return null;
					case 4010201:
						Qihoo.getInstance().setAccessTokenValid(false);
						Log.i("TelroDorSDK", "QihooPayIDispatcherCallback -> AccessToken已失效，重新登录中...");
						qihooUtil.reLogin(paycode);
						return null;
					case 1: {
						payState = 2;
						Qihoo.getInstance().setAccessTokenValid(true);
						Qihoo.getInstance().setQTValid(true);
						result = jsonRes.optString("error_msg");
						Log.i("TelroDorSDK", "QihooPayIDispatcherCallback -> 状态码:" + pluginxState +
							", 状态描述：" + result);
						break;
					}
					case -1:
					case -2: {
						payState = 2;
						Qihoo.getInstance().setAccessTokenValid(true);
						Qihoo.getInstance().setQTValid(true);
						result = jsonRes.optString("error_msg");
						Log.i("TelroDorSDK", "QihooPayIDispatcherCallback -> 状态码:" + pluginxState +
								", 状态描述：" + result);
						payState = 2;
						break;
					}
					case 0: {
						payState = 1;
						// On success the charge record gets 88888888 instead of 0, and the game
						// gets state 1.
						pluginxState = 88888888;
						Qihoo.getInstance().setAccessTokenValid(true);
						Qihoo.getInstance().setQTValid(true);
						result = jsonRes.optString("error_msg");
						break;
					}
					}
				} catch (JSONException e) {
					TelrodorUtils.printExceptionLog(e);
				}
				// The flag stays false only when the JSON could not be parsed, giving state 3 with
				// charge code 0.
				if (!isCallbackParseOk) {
					payState = 3;
					Log.i("TelroDorSDK", "QihooPayIDispatcherCallback -> 严重错误！！接口返回数据格式错误！！");
				}
			} else {
				payState = 2;
			}
			// The "h_" prefix goes on the real code that getQihooPay stored from the product id.
			PluginController.charge(Pay.getOrderId(), "h_"+Pay.getRealCode(), "", pluginxState);
			sgCallback.telrodorCallback(payState, Pay.getPayCode(), Pay.getOrderId(), result);
		}
		return null;
	}

}
