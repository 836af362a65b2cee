/* Stand-in for the DKSingle platform SDK's exit listener. */
package com.dksingle.agent;

public interface ExitListener {
	void onExit(boolean isExit);
}
