/*
 * Singleton for Wo+ billing. init keeps the activity and game callback. pay looks up the real code
 * in WoPlusPaycode.properties, stores it and a fresh order id in Pay, and starts WoPlusPayActivity
 * for a result. woPlusOnActivityResult then reports the outcome and calls the game back. init has
 * to come first, because pay uses the stored activity.
 */
package com.telrodor.sdk.woplus;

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
 * @category 联通沃+单例类：计费界面以请求码1002启动，结果经Pay.smilegameActivityResult返回
 */
public class WoPlus {
	private static final int REQUEST_CODE = 1002;
	private static WoPlus woPlus;
	private Activity activity;
	private TelroDorCallback sgCallback;

	public synchronized static WoPlus getInstance() {
		if (woPlus == null) {
			woPlus = new WoPlus();
		}
		return woPlus;
	}

	private WoPlus() {
	}

	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		this.sgCallback = sgCallback;
	}

	public void pay(String paycode) {
		// An unmapped pay code gives "", and the code is handed to Pay.noGetPaycodeIteratePay
		// instead of being billed here.
		String realCode = TelroDorService.getProperties(activity, "WoPlusPaycode.properties", "initWoPlus").getProperty(paycode, "");
		if ("".equals(realCode)) {
			Pay.noGetPaycodeIteratePay(paycode);
		} else {
			Pay.setRealCode(realCode);
			Pay.setOrderId(UUID.randomUUID().toString().replaceAll("-", ""));
			try {
				// The activity class is resolved by name when pay runs; the paycode and orderId
				// extras carry the real code and the order id just stored.
				Intent intent = new Intent(activity, Class.forName("com.woplus.sdk.WoPlusPayActivity"));
				intent.putExtra("paycode", realCode);
				intent.putExtra("orderId", Pay.getOrderId());
				activity.startActivityForResult(intent, REQUEST_CODE);
			} catch (ClassNotFoundException e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
	}

	public void woPlusOnActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1002 is handled, so results meant for other flows sharing
		// onActivityResult pass through untouched.
		if (requestCode == REQUEST_CODE) {
			// RESULT_OK 为计费成功，其余为失败或取消
			int payResult = resultCode == Activity.RESULT_OK ? 1 : 2;
			// With no data intent the error text is ""; with an intent that lacks resultMsg it is
			// null.
			String errorInfo = data == null ? "" : data.getStringExtra("resultMsg");
			Log.i("TelroDorSDK", "WoPlus -> 计费结果：" + resultCode + ", " + errorInfo);
			// The charge report is tagged "7_". Success sends 88888888, and failure sends
			// resultCode as is; for example, RESULT_CANCELED sends 0.
			PluginController.charge(Pay.getOrderId(), "7_" + Pay.getRealCode(), "", payResult == 1 ? 88888888 : resultCode);
			if (!Pay.callbackFailureIteratePay(payResult, errorInfo))
				sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
		}
	}
}
