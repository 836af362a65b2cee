/*
 * Single shared wrapper around the dksingle agent, which it reaches only by reflection. init
 * stores the activity and calls the agent's init. showExit builds a proxy of the agent's exit
 * listener, so the agent's answer reaches a TelrodorExitCallback through DKSingleExitListener.
 * init must come first, because showExit uses the stored activity.
 */
package com.telrodor.platform.dksingle;

import android.app.Activity;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.sdk.main.TelrodorExitCallback;

import java.lang.reflect.Proxy;

/**
 * 单机平台单例类：初始化及退出窗口
 */
public class DKSingle {
	private static DKSingle dkSingle;
	private Activity activity;

	public synchronized static DKSingle getInstance() {
		if (dkSingle == null) {
			dkSingle = new DKSingle();
		}
		return dkSingle;
	}

	private DKSingle() {
	}

	public void init(Activity activity) {
		this.activity = activity;
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.dksingle.agent.DKSingleAgent", "init",
				new Class[] { Activity.class }, new Object[] { activity });
	}

	/**
	 * 由SDK弹出退出窗口，结果经sgExitCallback返回
	 */
	public boolean showExit(TelrodorExitCallback sgExitCallback) {
		try {
			// The listener interface is looked up with this class's own loader, while the proxy
			// and the agent are reached through the activity's loader.
			Class<?> exitListenerClassType = Class.forName("com.dksingle.agent.ExitListener");
			Object exitListener = Proxy.newProxyInstance(activity.getClassLoader(), new Class[] { exitListenerClassType },
					new DKSingleExitListener(sgExitCallback));
			PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.dksingle.agent.DKSingleAgent", "exitGame",
					new Class[] { Activity.class, exitListenerClassType }, new Object[] { activity, exitListener });
		} catch (ClassNotFoundException e) {
			// Only a missing listener class is caught here. A failure of the agent call itself is
			// logged inside PluginUtils.
			TelrodorUtils.printExceptionLog(e);
		}
		// true is returned in every case, even when no exit window could be shown.
		return true;
	}
}
