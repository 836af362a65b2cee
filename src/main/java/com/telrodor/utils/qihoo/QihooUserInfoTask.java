/*
 * Fetches 360 user info off the main thread. doRequest adds token and app_key query parameters to
 * userInfoUrl. A new thread then reads the whole response and parses it, and posts the result to
 * the main looper for the listener; the result is null on any failure. Each call starts its own
 * thread.
 */
package com.telrodor.utils.qihoo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 用access_token向应用服务器（QihooPaycode.properties的userInfoUrl）获取用户信息
 */
public class QihooUserInfoTask {

	public static QihooUserInfoTask newInstance() {
		return new QihooUserInfoTask();
	}

	private QihooUserInfoTask() {
	}

	public void doRequest(Context context, String accessToken, String appKey, final QihooUserInfoListener listener) {
		// A missing userInfoUrl yields "", which builds a URL made only of the query parameters,
		// so opening it fails and the listener gets null.
		String userInfoUrl = TelroDorService.getProperties(context, "QihooPaycode.properties", "initQihoo").getProperty("userInfoUrl", "");
		final String url = Uri.parse(userInfoUrl).buildUpon().appendQueryParameter("token", accessToken)
				.appendQueryParameter("app_key", appKey).build().toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				QihooUserInfo userInfo = null;
				try {
					InputStream is = new URL(url).openStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					// Reads in 1 KB chunks until read returns -1, so the whole body is collected
					// before it is decoded as UTF-8.
					for (int len; (len = is.read(buffer)) != -1;) {
						bos.write(buffer, 0, len);
					}
					is.close();
					Log.d("TelroDorSDK", "QihooUserInfoTask -> " + bos.toString("UTF-8"));
					userInfo = QihooUserInfo.parseJson(bos.toString("UTF-8"));
				} catch (Exception e) {
					TelrodorUtils.printExceptionLog(e);
				}
				// The anonymous Runnable can only capture a final local, so userInfo is copied
				// once the try block has settled its value.
				final QihooUserInfo result = userInfo;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						listener.onGotUserInfo(result);
					}
				});
			}
		}).start();
	}
}
