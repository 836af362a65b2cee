/* Stand-in for the Kugou statistics SDK's SingleConfig: the single-player game's settings. */
package com.kugou.game.sdk.api.single;

import com.kugou.game.sdk.api.common.BaseSDKConfig;

public class SingleConfig extends BaseSDKConfig {
}
