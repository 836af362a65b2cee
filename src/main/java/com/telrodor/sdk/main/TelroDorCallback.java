package com.telrodor.sdk.main;

/**
 * 游戏回调接口：计费结果由各SDK经此返回游戏
 */
public interface TelroDorCallback {

	/**
	 * @param payResult 计费结果：1 成功 (非1即为失败)
	 * @param paycode 计费编码
	 * @param orderId 订单号
	 * @param errorInfo 错误信息
	 */
	void telrodorCallback(int payResult, String paycode, String orderId, String errorInfo);
}
