/* Stand-in for the MSDK route's platform SDK callback result: flag 0 is success; the platform's number. */
package com.tencent.msdk.api;

public class CallbackRet {
	public int flag;
	public int platform;
}
