/*
 * Writes start and exit log records for Sky statistics. record stores the app fields; startApp
 * stamps the start time and logs the fields; exitApp logs them again with the milliseconds elapsed
 * since the start. Call record before startApp, and startApp before exitApp.
 */
package com.telrodor.sdk.sky;

import android.content.Context;
import android.util.Log;

/**
 * Sky日志统计：record记下应用标识，startApp、exitApp各写一条启动、退出记录
 */
public class StartRecord {
	private Context context;
	private String appName;
	private String channel;
	private int appType;
	private int recordType;
	/** 启动时间 */
	private long startTime;

	public StartRecord(Context context) {
		this.context = context;
	}

	public void record(String appName, String channel, int appType, int recordType) {
		this.appName = appName;
		this.channel = channel;
		this.appType = appType;
		this.recordType = recordType;
	}

	public void startApp() {
		startTime = System.currentTimeMillis();
		Log.i("TelroDorSDK", "StartRecord start: " + context.getPackageName() + "," + appName + ","
				+ channel + "," + appType + "," + recordType + "," + startTime);
	}

	/**
	 * If startApp never ran, startTime is 0, so the logged duration equals the current epoch time
	 * in milliseconds.
	 */
	public void exitApp() {
		Log.i("TelroDorSDK", "StartRecord exit: " + context.getPackageName() + "," + appName + ","
				+ channel + "," + appType + "," + recordType + ","
				+ (System.currentTimeMillis() - startTime));
	}
}
