/*
 * Callback through which the game receives an ad result, as one integer code and two strings.
 */
package com.telrodor.sdk.open;

/**
 * 游戏广告回调接口
 */
public interface SGADCallback {

	void sgADCallback(int code, String rs, String arg2);
}
