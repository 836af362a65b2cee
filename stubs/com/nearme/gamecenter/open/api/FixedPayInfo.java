/* Stand-in for the OPPO route's game center SDK fixed-amount pay info: adds the goods count. */
package com.nearme.gamecenter.open.api;

public class FixedPayInfo extends PayInfo {
	public int goodsCount;

	public FixedPayInfo(String order, String attach, int amount) {
		super(order, attach, amount);
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}
}
