/* Stand-in for the Meitu route's platform SDK utilities: setSharePreferences stores a flag in the app's preferences. */
package com.weedong.gamesdkplatform.utils;

import android.content.Context;

public class ImageUtils {

	public static void setSharePreferences(Context context, String key, boolean value) {
		context.getSharedPreferences("weedong", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
	}
}
