/* Stand-in for the OPPO route's game center SDK pay info: order, attach, amount, product name and description, callback url. */
package com.nearme.gamecenter.open.api;

public class PayInfo {
	public String order;
	public String attach;
	public int amount;
	public String productName;
	public String productDesc;
	public String callbackUrl;

	public PayInfo(String order, String attach, int amount) {
		this.order = order;
		this.attach = attach;
		this.amount = amount;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}
}
