/* Stand-in for the MSDK route's payment SDK goods request: the signed goods info and the token type. */
package com.tencent.unipay.request;

public class UnipayGoodsRequest extends UnipayPayBaseRequest {
	public String prodcutId;
	public int tokenType;
}
