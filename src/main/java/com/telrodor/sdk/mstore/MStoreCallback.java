/*
 * Holds the activity, client callback and service proxy that MStore passes in, and turns a
 * finished store transaction into a charge report and a client callback. Both result methods first
 * remove the business on the service by its order number. They then report through
 * PluginController and the client callback, using the order ID and codes kept in Pay rather than
 * the IDs passed to the method. Success is reported as status 1 and failure as status 2.
 */
package com.telrodor.sdk.mstore;

import android.app.Activity;
import android.os.RemoteException;
import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

public class MStoreCallback {
	private Activity activity;
	private Object mPurchaseService;
	private final int RESULT_CODE_RESTORED = -2;


	/** 单例模式 */
	private static MStoreCallback mstoreCallback;
	public static synchronized MStoreCallback getInstance() {
		if (null == mstoreCallback) {
			mstoreCallback = new MStoreCallback();
		}
		return mstoreCallback;
	}

	private TelroDorCallback sgCallback;
	private MStoreCallback() {
	}
	
	public void setPurchaseService(Object purchaseService) {
		mPurchaseService = purchaseService;

	}

	/**
	 * Must run before either result method, because both dereference activity and sgCallback.
	 */
	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		this.sgCallback = sgCallback;
	}

	public void transactionFail(int resultCode, String errorMsg, String packageName,
			String productIdentify, String orderNum) throws RemoteException {
		Log.i("TelroDorSDK", "MStoreCallback -> errorMsg:" + errorMsg);
		PluginUtils.invokeMethod(activity.getClassLoader(), "com.meizu.interfaces.IMStorePurchaseService",
				"removeBusiness", mPurchaseService, new Class[] {String.class}, new Object[] {orderNum});
		// The real code gets an "l_" prefix, and the store's resultCode is passed through
		// unchanged.
		PluginController.charge(Pay.getOrderId(), "l_" + Pay.getRealCode(), "", resultCode);
		sgCallback.telrodorCallback(2, Pay.getPayCode(), Pay.getOrderId(), errorMsg);
	}

	public void transactionSuccess(int resultCode, String orderId,
			String packageName, String productIdentify, String orderNum)
					throws RemoteException {
		PluginUtils.invokeMethod(activity.getClassLoader(), "com.meizu.interfaces.IMStorePurchaseService",
				"removeBusiness", mPurchaseService, new Class[] {String.class}, new Object[] {orderNum});
		// On success the fixed 88888888 is passed where the failure path passes resultCode.
		PluginController.charge(Pay.getOrderId(), "l_" + Pay.getRealCode(), "", 88888888);
		// The store's orderId goes in the message slot that carries errorMsg on failure.
		sgCallback.telrodorCallback(1, Pay.getPayCode(), Pay.getOrderId(), orderId);
	}
}
