/* Stand-in for the MSDK route's platform SDK token types. */
package com.tencent.msdk.consts;

public class TokenType {
	public static final int eToken_QQ_Pay = 2;
}
