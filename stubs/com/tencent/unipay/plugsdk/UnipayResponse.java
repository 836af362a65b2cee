/* Stand-in for the MSDK route's payment SDK result. */
package com.tencent.unipay.plugsdk;

public class UnipayResponse {
	public int resultCode;
	public int payChannel;
	public int payState;
	public int provideState;
	public String extendInfo;
	public String resultMsg;
}
