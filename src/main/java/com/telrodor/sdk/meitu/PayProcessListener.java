/*
 * Handles pay results passed through a dynamic proxy. For finishPayProcess, codes 0 and -151 count
 * as success (payResult 1, state 88888888), and -152 and -150 count as failure (2, 0). The toast
 * is posted to the main looper. Every call, including other methods, then reports a charge and
 * calls the callback.
 */
package com.telrodor.sdk.meitu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class PayProcessListener implements InvocationHandler{
	
	/**
	 * Static, so the most recent construction supplies the callback and context for all instances.
	 */
	private static TelroDorCallback sgCallback;
	private static Context context;
	
	public PayProcessListener(TelroDorCallback sgCallback, Context context){
		PayProcessListener.sgCallback = sgCallback;
		PayProcessListener.context = context;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// An unknown finishPayProcess code keeps these defaults: payResult 0, state 0 and an empty
		// errorInfo.
		int payResult = 0;
		String errorInfo = "";
		String text = "情况不明！";
		Log.i("TelroDorSDK", "PayProcessListener:" + method.getName());
		
		int pluginxResultState = 0;
		
		if(method.getName().equals("finishPayProcess")){
			int errorCode = (Integer) args[0];
			switch (errorCode) {
			case 0:
				text = "本次支付成功!";
				Log.i("TelroDorSDK", text);
				payResult = 1;
				pluginxResultState = 88888888;
				break;
			case -152:
				text = "本次支付被取消!";
				Log.i("TelroDorSDK", text);
				errorInfo = "SDK occur error!";
				payResult = 2;
				pluginxResultState = 0;
				break;
			case -150:
				text = "本次支付失败!";
				Log.i("TelroDorSDK", text);
				errorInfo = "SDK occur error!";
				payResult = 2;
				pluginxResultState = 0;
				break;
			case -151:
				text = "本次支付订单已提交，请查收到账情况!";
				Log.i("TelroDorSDK", text);
				payResult = 1;
				pluginxResultState = 88888888;
				break;
			default:
				break;
			}
			final String showText = text;
			// Toast needs a looper thread, so it is posted to the main looper in case invoke runs
			// elsewhere.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, showText, Toast.LENGTH_SHORT).show();
					Log.i("HomeActivity.this", showText);
				}
			});
			Log.i("TestBuy wdPayForCoin:", "status:" + errorCode);
		}else {
			errorInfo = "SDK occur error!";
			payResult = 2;
			pluginxResultState = 0;
		}
		// The item id is "f_" plus the order id, unlike the generated listener's "m_price_" plus
		// the pay code.
		PluginController.charge(Pay.getOrderId(), "f_" + Pay.getOrderId(), "", pluginxResultState);
		sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
		return null;
	}

}
