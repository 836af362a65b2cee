/* Stand-in for the OPPO route's game center SDK callback. */
package com.nearme.gamecenter.open.api;

public interface ApiCallback {
	void onSuccess(String content, int code);

	void onFailure(String content, int code);
}
