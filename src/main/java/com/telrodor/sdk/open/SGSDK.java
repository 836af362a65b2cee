/*
 * Static entry points the game calls. Payment, the channel id, the other-payment check and more
 * games all pass straight to Pay. Marketing pages and redeem codes are looked up in
 * SGMarketing.properties, which TelroDorService loads with the plugin controller's context. Redeem
 * codes are also tracked in the private SharedPreferences file "SGSDK", so each one works only
 * once.
 */
package com.telrodor.sdk.open;

import android.content.Context;
import android.content.SharedPreferences;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;

import java.util.Properties;

/**
 * 游戏调用的开放接口：计费、渠道、更多游戏，以及SGMarketing.properties中的营销页面与兑换码
 */
public class SGSDK {

	/** 兑换码已使用 */
	public static final int CDKEY_USED = -2;
	/** 兑换码不存在 */
	public static final int CDKEY_UNKNOWN = -1;

	public static void pay(String paycode) {
		Pay.choicePay(paycode);
	}

	public static void otherPay(String paycode) {
		Pay.choiceOtherPay(paycode);
	}

	public static String getSGChannelId() {
		return Pay.getTelrodorChannelId();
	}

	public static boolean otherPayExist() {
		return Pay.telrodorExistOtherPayment();
	}

	public static void showMoreGame() {
		Pay.telrodorMoreGame();
	}

	/**
	 * 物品的营销页面编号，未配置时为-1
	 */
	public static int getMarketingPage(String item) {
		// For example, page_coin=3 gives 3 and a missing key gives -1. A value that is not an
		// integer makes parseInt throw NumberFormatException.
		return Integer.parseInt(getMarketing().getProperty("page_" + item, "-1"));
	}

	/**
	 * 兑换码对应的编号，每个兑换码只能使用一次
	 */
	public static int useCdKey(String key) {
		String value = getMarketing().getProperty("cdkey_" + key);
		if (value == null) {
			return CDKEY_UNKNOWN;
		}
		SharedPreferences sp = getContext().getSharedPreferences("SGSDK", Context.MODE_PRIVATE);
		// An unknown key is checked first, so it returns -1 without touching the preferences.
		if (sp.getBoolean("cdkey_" + key, false)) {
			return CDKEY_USED;
		}
		// commit writes synchronously, so a call right after this one already sees the key as
		// used. For example, the first use of a configured key returns its number and the second
		// use returns -2.
		sp.edit().putBoolean("cdkey_" + key, true).commit();
		return Integer.parseInt(value);
	}

	private static Context getContext() {
		return PluginController.getInstance(null).getContext();
	}

	private static Properties getMarketing() {
		return TelroDorService.getProperties(getContext(), "SGMarketing.properties", "initMarketing");
	}
}
