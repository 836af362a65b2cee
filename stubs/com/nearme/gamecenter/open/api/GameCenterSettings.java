/* Stand-in for the OPPO route's game center SDK settings: abstract, extended by the generated settings class; the static flags the wrapper sets. */
package com.nearme.gamecenter.open.api;

public abstract class GameCenterSettings {
	public static boolean isDebugModel;
	public static boolean isOritationPort;
	public static boolean proInnerSwitcher;

	public String app_key;
	public String app_secret;

	public GameCenterSettings(String app_key, String app_secret) {
		this.app_key = app_key;
		this.app_secret = app_secret;
	}
}
