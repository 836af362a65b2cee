package com.telrodor.utils.qihoo;

/**
 * 获取用户信息的回调（在主线程）
 */
public interface QihooUserInfoListener {

	/**
	 * @param userInfo 失败时为null
	 */
	void onGotUserInfo(QihooUserInfo userInfo);
}
