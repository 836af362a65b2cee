/* Stand-in for the Kugou statistics SDK's provider of the game's current parameters. */
package com.kugou.game.sdk.api.common;

public interface DynamicParamsProvider {
	int getServerId();

	String getRoleName();
}
