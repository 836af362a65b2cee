/* Stand-in for the Kugou statistics SDK's exit listener: code 1 exit, 0 cancel. */
package com.kugou.game.sdk.api.common;

public interface OnExitListener {
	void exitGame(int code);
}
