/* Stand-in for the protected-jar loader of the MM billing SDK: install logs the jar it is asked to load. */
package com.secneo.sdkp;

import android.app.Application;
import android.util.Log;

public class DexHelper {

	public static void install(Application application, String jar) {
		Log.i("DexHelper", "install " + jar);
	}
}
