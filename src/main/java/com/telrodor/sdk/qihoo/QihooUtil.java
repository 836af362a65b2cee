/*
 * Builds the SDK login and pay intents, turns a paycode into pay info, and gives Qihoo its session
 * helpers. Pay info comes from QihooPaycode.properties entries keyed by paycode plus the stored
 * user info, and building it also writes the real code and order id into the Pay statics that the
 * pay callback later reports. Every method works against the activity given at construction.
 */
package com.telrodor.sdk.qihoo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.utils.qihoo.QihooUserInfo;

import java.util.Properties;
import java.util.UUID;

public class QihooUtil {
	private Activity activity;

	public QihooUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Clearing user info before login ensures the login callback's stored info is the only session
	 * pay will accept.
	 */
	public void reLogin(String paycode) {
		Qihoo.getInstance().clearLoginResult();
		Qihoo.getInstance().login(paycode);
	}

	/**
	 * The offline flag counts as logged in whatever userInfo is; otherwise userInfo must be
	 * non-null and valid.
	 */
	public boolean checkLoginInfo(QihooUserInfo userInfo) {
		if (!Qihoo.getInstance().ismIsInOffline() && (userInfo == null || !userInfo.isValid())) {
			Log.d("TelroDorSDK", "Qihoo -> 需要登录才能执行此操作");
			return false;
		}
		return true;
	}

	/**
	 * Copies each pay info field into the extras the SDK pay screen reads; the orientation flag is
	 * true when not portrait.
	 */
	public Intent getPayIntent(QihooPayInfo pay) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", !isScreenOriatationPortrait());
		bundle.putString("qihoo_user_id", pay.getQihooUserId());
		bundle.putString("amount", pay.getMoneyAmount());
		bundle.putString("product_name", pay.getProductName());
		bundle.putString("product_id", pay.getProductId());
		bundle.putString("notify_uri", pay.getNotifyUri());
		bundle.putString("app_name", pay.getAppName());
		bundle.putString("app_user_name", pay.getAppUserName());
		bundle.putString("app_user_id", pay.getAppUserId());
		bundle.putString("app_order_id", pay.getAppOrderId());
		bundle.putInt("function_code", 1025);

		Class<?> containerActivityClassType = null;
		try {
			containerActivityClassType = Class.forName("com.qihoo.gamecenter.sdk.activity.ContainerActivity");
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
		Intent intent = new Intent(activity, containerActivityClassType);
		intent.putExtras(bundle);
		return intent;
	}

	private QihooPayInfo getQihooPay(String paycode) {
		QihooPayInfo payInfo = null;
		try {
			// Keys are appName plus paycode-prefixed entries, e.g. paycode "001" reads
			// "001_productId", "001_productPrice" and "001_productName".
			Properties qihooProper = TelroDorService.getProperties(activity, "QihooPaycode.properties", "initQihoo");

			// The value's chars are turned back into ISO-8859-1 bytes and decoded as UTF-8, which
			// recovers UTF-8 text that was read as Latin-1.
			String appName = new String(qihooProper.getProperty("appName", "").getBytes("ISO-8859-1"), "UTF-8");
		
			String productId = qihooProper.getProperty(paycode+"_productId", "");
			
			String productPrice = qihooProper.getProperty(paycode+"_productPrice", "");
			
			String productName = new String(qihooProper.getProperty(paycode+"_productName", "")
					.getBytes("ISO-8859-1"), "UTF-8");
			
			// The paycode is handed off only when all three entries are empty; if any one exists
			// the pay proceeds, e.g. a missing price becomes amount "".
			if ("".equals(productId) && "".equals(productPrice) && "".equals(productName)) {
				Pay.noGetPaycodeIteratePay(paycode);
				return payInfo;
			} else {
				// Stored before the order is built so the pay callback can charge "h_" plus this
				// id.
				Pay.setRealCode(productId);
			}

			QihooUserInfo userInfo = Qihoo.getInstance().getmQihooUserInfo();
			String qihooUserId = null;
			// With no user info, as in offline mode, the user id and name stay null.
			if (userInfo != null) {
				qihooUserId = userInfo.getId();
			}
			String userName = null;
			if (userInfo != null) {
				userName = userInfo.getName();
			}
			payInfo = new QihooPayInfo();
			payInfo.setAppName(appName);
			payInfo.setProductId(productId);
			payInfo.setMoneyAmount(productPrice);
			payInfo.setProductName(productName);
			payInfo.setExchangeRate("1");
			payInfo.setQihooUserId(qihooUserId);
			payInfo.setAppUserId(qihooUserId);
			payInfo.setAppUserName(userName);
			payInfo.setNotifyUri("http://203.0.113.10/html/test/ok.html");
			// A random UUID with dashes removed gives a 32-character hex order id; Pay keeps it
			// for the pay callback's charge and report.
			String orderId = UUID.randomUUID().toString().replaceAll("-", "");
			Pay.setOrderId(orderId);
			payInfo.setAppOrderId(orderId);

			return payInfo;
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
			return null;
		}
	}

	/**
	 * Both branches call getQihooPay, so the result does not depend on isFixed.
	 */
	public QihooPayInfo getQihooPayInfo(boolean isFixed, String paycode) {
		QihooPayInfo payInfo = null;
		if (isFixed)
			payInfo = getQihooPay(paycode);
		else
			payInfo = getQihooPay(paycode);
		return payInfo;
	}

	/**
	 * Returns null when the container activity class cannot be found.
	 */
	public Intent getLoginIntent() {
		Intent i = null;
		try {
			Class<?> containerActivityClassType = Class.forName("com.qihoo.gamecenter.sdk.activity.ContainerActivity");
			i = new Intent(activity, containerActivityClassType);
			i.putExtra("screen_orientation", !isScreenOriatationPortrait()); // 是否横屏
			i.putExtra("function_code", 257);
			i.putExtra("login_show_close_icon", false); // 是否允许用户关闭登陆界面
			i.putExtra("support_offline", false); // [true/false] 单机支持，提供该用户进入单机游戏选项
			i.putExtra("show_autologin_switch", false); // 登录窗口不显示记住密码
			i.putExtra("hide_wellcom", false);
			i.putExtra("autologin_noui", false); // 自动登录完全无UI
			i.putExtra("show_dlg_on_failed_autologin", false); // 自动登录失败是否弹出登录框
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * Callers negate this, so landscape, square and undefined orientations all send true for
	 * screen_orientation.
	 */
	public boolean isScreenOriatationPortrait() {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

}
