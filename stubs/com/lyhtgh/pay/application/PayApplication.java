/* Stand-in for the Lyhtgh billing SDK's PayApplication: the application set-up that a(Context) does, keeping the context. */
package com.lyhtgh.pay.application;

import android.content.Context;

public class PayApplication {
	/** The application context that a(Context) set up with. */
	public static Context context;

	public void a(Context context) {
		PayApplication.context = context;
	}
}
