/* Stand-in for the Jesgoo ad SDK's agent: shows its recommended-games advertisement as a dialog. */
package com.jesgoo.agent;

import android.app.Activity;
import android.app.AlertDialog;

public class JesgooAgent {

	public static void init(Activity activity) {
	}

	public static void showRecommendAd(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("推荐精品游戏").setMessage("精品游戏推荐")
				.setNegativeButton("关闭", null).show();
	}
}
