/* Stand-in for the Kugou statistics SDK's BaseSDKConfig: holds the settings that the game sets. */
package com.kugou.game.sdk.api.common;

/**
 * Setters only store private fields, with no getters or checks; toString joins all seven values
 * into one line.
 */
public abstract class BaseSDKConfig {
	private int merchantId, gameId, activityOrientation;
	private long appId;
	private String appKey, code;
	private boolean supportForceUpdate;

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setSupportForceUpdate(boolean supportForceUpdate) {
		this.supportForceUpdate = supportForceUpdate;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setActivityOrientation(int activityOrientation) {
		this.activityOrientation = activityOrientation;
	}

	@Override
	public String toString() {
		return "merchantId=" + merchantId + ", appId=" + appId + ", appKey=" + appKey + ", gameId=" + gameId
				+ ", code=" + code + ", supportForceUpdate=" + supportForceUpdate + ", activityOrientation=" + activityOrientation;
	}
}
