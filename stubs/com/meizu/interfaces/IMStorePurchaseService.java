/* Stand-in for the Meizu store's purchase service interface: Stub.asInterface hands out the store's service in-process (the store app is not here); a purchase answers the listener added for the package, unpaid unless a test sets paid. */
package com.meizu.interfaces;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public interface IMStorePurchaseService {

	void purchaseProduct(String productId, int count, String packageName);

	void addPurchaseListener(String packageName, IMStorePurchaseServiceCallback callback);

	void removePurchaseListener(String packageName, IMStorePurchaseServiceCallback callback);

	void removeBusiness(String orderNum);

	class Stub {
		/** Set by a test's own call only: the next purchases are paid. */
		public static boolean paid;

		/**
		 * Ignores the binder, even a null one, and returns a new in-process service, with its own
		 * empty listener map, on each call. An AIDL-generated asInterface returns null for a null
		 * binder and otherwise a proxy over it.
		 */
		public static IMStorePurchaseService asInterface(IBinder binder) {
			return new IMStorePurchaseService() {
				private Map<String, IMStorePurchaseServiceCallback> listeners = new HashMap<String, IMStorePurchaseServiceCallback>();

				/** Answers transactionSuccess (code 0) when paid, else transactionFail (code -1, cancelled). */
				public void purchaseProduct(final String productId, int count, final String packageName) {
					final IMStorePurchaseServiceCallback callback = listeners.get(packageName);
					final String orderNum = UUID.randomUUID().toString();
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							try {
								if (paid) {
									callback.transactionSuccess(0, "MZ" + orderNum, packageName, productId, orderNum);
								} else {
									callback.transactionFail(-1, "pay cancelled", packageName, productId, orderNum);
								}
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					});
				}

				public void addPurchaseListener(String packageName, IMStorePurchaseServiceCallback callback) {
					listeners.put(packageName, callback);
				}

				public void removePurchaseListener(String packageName, IMStorePurchaseServiceCallback callback) {
					listeners.remove(packageName);
				}

				public void removeBusiness(String orderNum) {
				}
			};
		}
	}
}
