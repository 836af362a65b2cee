/*
 * Connects the game to an app store's purchase service through reflection, because the store's
 * interface classes are looked up by name at run time. init builds a listener class at run time,
 * binds to the store service, and hands the activity and client callback to MStoreCallback. The
 * ServiceConnection then turns the binder into a service proxy, shares it with MStoreCallback and
 * registers the listener. pay maps a paycode to the store's product ID and starts a one-item
 * purchase, and mStoreOnDestroy removes the listener and unbinds. All of these share the fields of
 * one singleton, so init must run first.
 */
package com.telrodor.sdk.mstore;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.File;
import java.util.Properties;
import java.util.UUID;

/**
 * 魅族
 */
public class MStore {

	private Activity activity;

	/**
	 * Service proxy set by onServiceConnected. It is null until the bind completes and again after
	 * a disconnect, which is what lets init bind again.
	 */
	private Object mPurchaseService;

	/**
	 * Instance of the listener class generated at run time. The same object is passed both to add
	 * the listener on connect and to remove it on destroy.
	 */
	private Object mPurchaseCallback;

	/** 单例模式 */
	private static MStore instance;
	public static synchronized MStore getInstance() {
		if (null == instance) {
			instance = new MStore();
		}
		return instance;
	}

	/** 私有构造方法 */
	private MStore() {
	}

	/** 初始化
	 * @param activity 上下文
	 * @param sgCallback 客户端回调
	 */
	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;

		try {
			String filesDirPath = activity.getFilesDir().getAbsolutePath();
			StringBuilder sb = new StringBuilder(File.separator);
			// The generated class goes under the files directory, e.g. ".../files/MStore".
			String optimizedFileName = sb.append("MStore").toString();
			String optimizedPath = new StringBuilder(filesDirPath).append(optimizedFileName).toString();
			CreateIMStorePurchaseServiceCallback createIMStorePurchaseServiceCallback = new CreateIMStorePurchaseServiceCallback(activity, optimizedPath);
			Class<?> IMStorePurchaseServiceCallbackType = createIMStorePurchaseServiceCallback.generateIMStorePurchaseServiceCallback();
			// newInstance needs a public no-argument constructor on the generated class. Any
			// failure here goes to the catch below, which also skips the bind and
			// MStoreCallback.init.
			mPurchaseCallback = IMStorePurchaseServiceCallbackType.newInstance();
			if (mPurchaseService == null) {
				Class<?> IMStorePurchaseServiceType = Class.forName("com.meizu.interfaces.IMStorePurchaseService");
				Intent intent = new Intent();
				intent.setAction(IMStorePurchaseServiceType.getName());
				intent.setPackage("com.meizu.mstore");
				// Binding is asynchronous, so mPurchaseService stays null until onServiceConnected
				// runs, and a pay call before then passes a null service.
				activity.bindService(intent, mPurchaseConnection, Context.BIND_AUTO_CREATE);
			}
			MStoreCallback.getInstance().init(activity, sgCallback);
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/**
	 * @param paycode 计费点
	 */
	public void pay(String paycode) {
		Properties properties = TelroDorService.getProperties(activity, "MStorePaycode.properties",
				"initMStore");
		// The properties map paycodes to store product IDs. An absent key gives the empty default.
		String realCode = properties.getProperty(paycode, "");

		if ("".equals(realCode)) {// 没有获取paycode全部遍历
			Pay.noGetPaycodeIteratePay(paycode);
		}else {
			Pay.setRealCode(realCode);
			// A UUID with its four dashes removed, which leaves 32 hex characters.
			String orderId = UUID.randomUUID().toString().replaceAll("-", "");
			Pay.setOrderId(orderId);
			// Quantity is fixed at 1, and this app's package name tells the store which app is
			// buying.
			PluginUtils.invokeMethod(activity.getClassLoader(), "com.meizu.interfaces.IMStorePurchaseService",
					"purchaseProduct", mPurchaseService, new Class[] {String.class, int.class, String.class},
					new Object[] {realCode/*商品ID*/, 1/*购买数量*/, activity.getApplication().getPackageName()/*packageName*/});
		}
	}

	/**
	 * activity onDestroy
	 */
	public void mStoreOnDestroy(){
		if (mPurchaseService != null) {
			try {
				Class<?> IMStorePurchaseServiceCallbackType = Class.forName("com.meizu.interfaces.IMStorePurchaseServiceCallback");
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.meizu.interfaces.IMStorePurchaseService",
						"removePurchaseListener", mPurchaseService, new Class[] {String.class, IMStorePurchaseServiceCallbackType},
						new Object[] {activity.getApplication().getPackageName(), mPurchaseCallback});
			} catch (ClassNotFoundException e) {
				TelrodorUtils.printExceptionLog(e);
			}
			// Unbinding comes after the listener is removed, while the service proxy can still
			// take the call.
			activity.unbindService(mPurchaseConnection);
		}
	}

	private ServiceConnection mPurchaseConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the proxy lets the next init bind again. MStoreCallback keeps the reference
			// it was given earlier.
			mPurchaseService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// asInterface on the Stub class wraps the raw binder into the service interface.
			mPurchaseService = PluginUtils.invokeStaticMethod(activity.getClassLoader(), 
					"com.meizu.interfaces.IMStorePurchaseService$Stub", "asInterface", new Class[] {IBinder.class}, new Object[] {service});
			MStoreCallback.getInstance().setPurchaseService(mPurchaseService);
			try {
				Class<?> IMStorePurchaseServiceCallbackType = Class.forName("com.meizu.interfaces.IMStorePurchaseServiceCallback");
				// Registers the listener under this app's package name, which is the same key
				// mStoreOnDestroy uses to remove it.
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.meizu.interfaces.IMStorePurchaseService",
						"addPurchaseListener", mPurchaseService, new Class[] {String.class, IMStorePurchaseServiceCallbackType},
						new Object[] {activity.getApplication().getPackageName(), mPurchaseCallback});
			} catch (ClassNotFoundException e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
	};

}
