/* Stand-in for the MSDK route's platform SDK platforms; the number of each is its ordinal. */
package com.tencent.msdk.consts;

public enum EPlatform {
	ePlatform_None, ePlatform_QQ;

	public static EPlatform getEnum(int platform) {
		return values()[platform];
	}
}
