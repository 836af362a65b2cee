/* Stand-in for the Kugou statistics SDK's platform event listener (1 login, 3 account switched, 5 registered, 6 recharged, 7 back to the game). */
package com.kugou.game.sdk.api.common;

import android.os.Bundle;

public interface OnPlatformEventListener {
	void onEventOccur(int eventCode, Bundle data);
}
