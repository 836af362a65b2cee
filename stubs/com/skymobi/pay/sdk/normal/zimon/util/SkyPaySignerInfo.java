/* Stand-in for the Sky billing SDK's SkyPaySignerInfo: holds the order's fields and gives them as a signed order string. */
package com.skymobi.pay.sdk.normal.zimon.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class SkyPaySignerInfo {
	private String merchantPasswd, merchantId, appId, appName, appVersion, payType, price, orderId;

	public void setMerchantPasswd(String merchantPasswd) {
		this.merchantPasswd = merchantPasswd;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/** The fields as "k=v&..." followed by merchantSign, the MD5 of those fields and the password. */
	public String getOrderString() throws Exception {
		String fields = "merchantId=" + merchantId + "&appId=" + appId + "&appName=" + appName
				+ "&appVersion=" + appVersion + "&payType=" + payType + "&price=" + price
				+ "&orderId=" + orderId;
		byte[] md5 = MessageDigest.getInstance("MD5").digest((fields + "&key=" + merchantPasswd).getBytes("UTF-8"));
		return fields + "&merchantSign=" + String.format("%032x", new BigInteger(1, md5));
	}
}
