/* Stand-in for the Mario route's game SDK pay result. */
package com.wandoujia.mariosdk.plugin.api.model.model;

public class PayResult {
	private boolean success;
	private String outTradeNo;
	private long money;
	private String data;

	public PayResult(boolean success, String outTradeNo, long money, String data) {
		this.success = success;
		this.outTradeNo = outTradeNo;
		this.money = money;
		this.data = data;
	}

	public boolean getSuccess() {
		return success;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public long getMoney() {
		return money;
	}

	public String getData() {
		return data;
	}
}
