/* Stand-in for the Meitu route's platform SDK listeners: the abstract login and pay listeners that the generated classes extend. */
package com.weedong.gamesdkplatform;

public class WeeDongCallBackListener {

	public static abstract class OnLoginProcessListener {
		/** 0: logged in; other codes: failed or cancelled. */
		public abstract void finishLoginProcess(int code);
	}

	public static abstract class OnPayProcessListener {
		/** 0: paid; -150 failed, -151 order submitted, -152 cancelled. */
		public abstract void finishPayProcess(int code);
	}
}
