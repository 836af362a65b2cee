/*
 * Keeps one shared PluginController that holds the application context, which getCurrentSDK needs
 * to read the paycode file through TelroDorService. The static charge and loginout only write
 * their arguments to the log.
 */
package cn.telrodor.pluginx.controller;

import android.content.Context;
import android.util.Log;

import com.telrodor.integration.TelroDorService;

import java.util.Properties;

/**
 * 插件控制：计费SDK的插件选择及计费结果记录
 */
public class PluginController {

	/**
	 * Created on the first getInstance call and kept for the rest of the process.
	 */
	private static PluginController pluginController;
	private Context context;

	public synchronized static PluginController getInstance(Context context) {
		if (pluginController == null) {
			pluginController = new PluginController();
		}
		// A null context keeps the one stored before, so getContext is null only until some call
		// passes a context. The application context is kept, not the caller's own.
		if (context != null) {
			pluginController.context = context.getApplicationContext();
		}
		return pluginController;
	}

	private PluginController() {
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 插件选择的计费SDK：paycode文件中键"0"的SDK，没有时为-1
	 */
	public int getCurrentSDK() {
		TelroDorService service = new TelroDorService();
		Properties prop = service.getPaycodeFile(context);
		// Only the value under key "0" picks the SDK, and a null context from getInstance is
		// passed on as it is.
		return prop == null ? -1 : service.getSDKFlagByPaycodeFile(prop.getProperty("0"));
	}

	public static void charge(String orderId, String code, String extra, Integer state) {
		Log.i("TelroDorSDK", "PluginController charge: orderId=" + orderId + ", code=" + code
				+ ", extra=" + extra + ", state=" + state);
	}

	public static void loginout(int state) {
		Log.i("TelroDorSDK", "PluginController loginout: " + state);
	}
}
