/* Stand-in for the MSDK route's platform SDK observer: told of each login. */
package com.tencent.msdk.api;

public interface WGPlatformObserver {
	void OnLoginNotify(LoginRet ret);
}
