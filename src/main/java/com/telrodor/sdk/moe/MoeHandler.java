/*
 * Receives the Moe plugin's pay result as a Bundle in msg.obj, reports it to PluginController and
 * then to the app's TelroDorCallback. A result_code of "0" counts as success; any other code
 * becomes the failure state passed on.
 */
package com.telrodor.sdk.moe;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

public class MoeHandler extends Handler {

	private TelroDorCallback sgCallback;

	public MoeHandler(TelroDorCallback sgCallback) {
		this.sgCallback = sgCallback;
	}

	@Override
	public void handleMessage(Message msg) {
		// The cast requires every message posted here to carry a Bundle; any other obj fails with
		// ClassCastException.
		final Bundle result = (Bundle) msg.obj;
		Log.d("SampleStudioSDK", "MoeHandler -> what = " + msg.what
				+ ";result = " + result);

		final String app_orderid = result.getString("app_order_id");
		final String pay_amount = result.getString("pay_amount");
		final String result_code = result.getString("result_code");
		final String result_msg = result.getString("result_msg");
		Log.i("SampleStudioSDK", "MoeHandler -> 实际支付:" + pay_amount
				+ ", 结果：" + result_code + "\t" + result_msg);

		int payResult;
		Integer pluginxResultState;
		// On success the state is the fixed value 88888888; on failure the plugin's own code is
		// parsed, e.g. "-2" becomes -2.
		if ("0".equals(result_code)) {
			payResult = 1;
			pluginxResultState = 88888888;
		} else {
			payResult = 2;
			pluginxResultState = Integer.valueOf(result_code);
		}
		// The product key is the real code saved by Moe.pay with a "p_" prefix, so it depends on
		// that call having run first.
		PluginController.charge(app_orderid, "p_" + Pay.getRealCode(), "",
				pluginxResultState);

		sgCallback.telrodorCallback(payResult, Pay.getPayCode(), app_orderid,
				result_msg);
	}

}
