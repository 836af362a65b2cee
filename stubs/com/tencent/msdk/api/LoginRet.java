/* Stand-in for the MSDK route's platform SDK login record: the open id and a token of each type. */
package com.tencent.msdk.api;

public class LoginRet extends CallbackRet {
	public String open_id;

	public String getTokenByType(int type) {
		return open_id + "_token_" + type;
	}
}
