/* Stand-in for the Meitu route's platform SDK app info: holds the context, app id and app key. */
package com.weedong.gamesdkplatform.base;

import android.content.Context;

public class WdAppInfo {
	private Context ctx;
	private String appId;
	private String appKey;

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
}
