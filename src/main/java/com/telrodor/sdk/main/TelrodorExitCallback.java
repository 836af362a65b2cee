package com.telrodor.sdk.main;

/**
 * 退出回调接口
 */
public interface TelrodorExitCallback {

	/**
	 * @param isExit true表示确定退出，false表示取消退出
	 */
	void telrodorExitCallback(boolean isExit);
}
