/* Stand-in for the Meizu store's purchase result callback interface. */
package com.meizu.interfaces;

import android.os.RemoteException;

public interface IMStorePurchaseServiceCallback {

	void transactionFail(int resultCode, String errorMsg, String packageName, String productIdentify, String orderNum)
			throws RemoteException;

	void transactionSuccess(int resultCode, String orderId, String packageName, String productIdentify, String orderNum)
			throws RemoteException;
}
