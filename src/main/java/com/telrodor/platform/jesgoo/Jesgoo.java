/*
 * Single shared wrapper that reaches the jesgoo agent only by reflection. init stores the activity
 * that showAdvertisement passes later, so init must be called first.
 */
package com.telrodor.platform.jesgoo;

import android.app.Activity;

import cn.telrodor.pluginx.utils.PluginUtils;

/**
 * 广告平台单例类：推荐精品游戏弹窗广告
 */
public class Jesgoo {
	private static Jesgoo jesgoo;
	private Activity activity;

	public synchronized static Jesgoo getInstance() {
		if (jesgoo == null) {
			jesgoo = new Jesgoo();
		}
		return jesgoo;
	}

	private Jesgoo() {
	}

	public void init(Activity activity) {
		this.activity = activity;
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.jesgoo.agent.JesgooAgent", "init",
				new Class[] { Activity.class }, new Object[] { activity });
	}

	public void showAdvertisement() {
		// A missing agent or a failing call is only logged, by PluginUtils.
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.jesgoo.agent.JesgooAgent", "showRecommendAd",
				new Class[] { Activity.class }, new Object[] { activity });
	}
}
