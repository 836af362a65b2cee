/*
 * Callback the game implements to receive a payment result, extra data, an order id and error
 * text.
 */
package com.telrodor.sdk.open;

/**
 * 游戏计费回调接口
 */
public interface SGCallback {

	void sgCallback(int payResult, String extra, String orderId, String errorInfo);
}
