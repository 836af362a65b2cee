/* Stand-in for the MSDK route's payment SDK base request. */
package com.tencent.unipay.request;

public class UnipayPayBaseRequest {
	public String offerId;
	public String openId;
	public String openKey;
	public String sessionId;
	public String sessionType;
	public String saveValue;
	public String zoneId;
	public String pf;
	public String pfKey;
	public String acctType;
}
