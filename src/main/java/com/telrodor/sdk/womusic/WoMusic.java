/*
 * Singleton for Wo Music billing. init keeps the activity and game callback. pay resolves the real
 * code from WoMusicPaycode.properties, stores it and a new order id in Pay, and starts the pay
 * activity for a result. woMusicOnActivityResult turns that result into a charge report and a game
 * callback. init must run before pay, because pay reads the stored activity.
 */
package com.telrodor.sdk.womusic;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.util.UUID;

/**
 * @category 联通沃音乐单例类：计费界面以请求码1001启动，结果经Pay.smilegameActivityResult返回
 */
public class WoMusic {
	private static final int REQUEST_CODE = 1001;
	private static WoMusic woMusic;
	private Activity activity;
	private TelroDorCallback sgCallback;

	public synchronized static WoMusic getInstance() {
		if (woMusic == null) {
			woMusic = new WoMusic();
		}
		return woMusic;
	}

	private WoMusic() {
	}

	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		this.sgCallback = sgCallback;
	}

	public void pay(String paycode) {
		// A pay code without an entry yields "", and the code goes to Pay.noGetPaycodeIteratePay
		// instead of starting billing.
		String realCode = TelroDorService.getProperties(activity, "WoMusicPaycode.properties", "initWoMusic").getProperty(paycode, "");
		if ("".equals(realCode)) {
			Pay.noGetPaycodeIteratePay(paycode);
		} else {
			Pay.setRealCode(realCode);
			Pay.setOrderId(UUID.randomUUID().toString().replaceAll("-", ""));
			try {
				// The pay activity is found by class name at run time; the real code and order id
				// travel to it as the extras paycode and orderId.
				Intent intent = new Intent(activity, Class.forName("com.womusic.sdk.WoMusicPayActivity"));
				intent.putExtra("paycode", realCode);
				intent.putExtra("orderId", Pay.getOrderId());
				activity.startActivityForResult(intent, REQUEST_CODE);
			} catch (ClassNotFoundException e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
	}

	public void woMusicOnActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with other request codes are ignored, so several billing flows can share one
		// onActivityResult.
		if (requestCode == REQUEST_CODE) {
			// RESULT_OK 为计费成功，其余为失败或取消
			int payResult = resultCode == Activity.RESULT_OK ? 1 : 2;
			// A missing data intent gives empty error text, while an intent without resultMsg
			// gives null.
			String errorInfo = data == null ? "" : data.getStringExtra("resultMsg");
			Log.i("TelroDorSDK", "WoMusic -> 计费结果：" + resultCode + ", " + errorInfo);
			// The prefix "3_" marks this flow in the charge report. A failure sends the raw
			// resultCode; for example, a cancel sends 0, because RESULT_CANCELED is 0 and
			// RESULT_OK is -1.
			PluginController.charge(Pay.getOrderId(), "3_" + Pay.getRealCode(), "", payResult == 1 ? 88888888 : resultCode);
			if (!Pay.callbackFailureIteratePay(payResult, errorInfo))
				sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
		}
	}
}
