/*
 * Builds, once per directory, a dex holding OPPOGameCenterSettings and loads that class through
 * DexCreater. The class is a subclass of GameCenterSettings whose constructor passes app_key and
 * app_secret on to super. Later calls find OPPOGameCenterSettings.dex already in path and only
 * load it.
 */
package com.telrodor.sdk.oppo;

import android.app.Activity;

import com.telrodor.integration.DexCreater;

import java.io.File;

/**
 * 动态加载 GameCenterSettings
 */
public class CreateGameCenterSettings {

	private Activity activity;
	private String path;

	public CreateGameCenterSettings(Activity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	/**
	 * 动态生成GameCenterSettings的子类
	 * @return 返回构造方法为(app_key, app_secret)的Class类型
	 */
	public Class<?> generateGameCenterSettings() throws Exception {
		File settingsDex = new File(path, "OPPOGameCenterSettings.dex");
		DexCreater settingsDexCreater = new DexCreater(activity, "OPPOGameCenterSettings", new String[] {});
		// Generation is skipped whenever the file exists, so the class source is compiled only on
		// the first call for a directory.
		if (!settingsDex.exists()) {
			settingsDexCreater.setSuperclass("com.nearme.gamecenter.open.api.GameCenterSettings");
			settingsDexCreater.createConstructor("public OPPOGameCenterSettings(java.lang.String app_key, java.lang.String app_secret) {\n"
					+ "    super(app_key, app_secret);\n"
					+ "}\n");
			settingsDexCreater.createDex(path);
		}
		return settingsDexCreater.loadDex(settingsDex);
	}
}
