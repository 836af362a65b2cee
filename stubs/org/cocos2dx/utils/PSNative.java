/*
 * Stand-in for the cocos2d-x quick engine's PSNative helper: it keeps the activity it is given.
 */
package org.cocos2dx.utils;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PSNative {

	public static Cocos2dxActivity mContext;

	public static void init(Cocos2dxActivity context) {
		mContext = context;
	}
}
