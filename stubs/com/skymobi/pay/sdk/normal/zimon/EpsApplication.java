/* Stand-in for the Sky billing SDK's EpsApplication: the application set-up that onStart(Context) does, keeping the context. */
package com.skymobi.pay.sdk.normal.zimon;

import android.content.Context;

public class EpsApplication {
	/** The application context that onStart set up with. */
	public static Context context;

	public void onStart(Context context) {
		EpsApplication.context = context;
	}
}
