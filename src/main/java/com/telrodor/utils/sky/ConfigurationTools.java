/*
 * Reads merchantId and appId from SkyPaycode.properties through TelroDorService on every call,
 * returning "" when a key is absent.
 */
package com.telrodor.utils.sky;

import android.content.Context;

import com.telrodor.integration.TelroDorService;

/**
 * Sky商户号、应用号：读自SkyPaycode.properties
 */
public class ConfigurationTools {

	public static String getMerchantId(Context context) {
		return TelroDorService.getProperties(context, "SkyPaycode.properties", "initSky")
				.getProperty("merchantId", "");
	}

	public static String getAppId(Context context) {
		return TelroDorService.getProperties(context, "SkyPaycode.properties", "initSky")
				.getProperty("appId", "");
	}
}
