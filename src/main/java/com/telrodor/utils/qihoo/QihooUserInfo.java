/*
 * Turns the app server's JSON reply into an id and a name. parseJson returns null when the text is
 * not a JSON object, and optString turns missing fields into empty strings.
 */
package com.telrodor.utils.qihoo;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 应用服务器返回的360用户信息
 */
public class QihooUserInfo {

	private String id;
	private String name;

	/**
	 * 解析应用服务器的应答：{"id":"...","name":"..."}
	 */
	public static QihooUserInfo parseJson(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			QihooUserInfo userInfo = new QihooUserInfo();
			userInfo.id = json.optString("id");
			userInfo.name = json.optString("name");
			return userInfo;
		} catch (Exception e) {
			return null;
		}
	}

	public boolean isValid() {
		// An empty id, as from a reply without "id", makes the info invalid.
		return !TextUtils.isEmpty(id);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
