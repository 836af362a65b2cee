/* Stand-in for the MM billing SDK's Purchase: init and order answer through the listener handed in, on the main looper; an order is unpaid (code 401) unless a test sets paid. */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {
	public static boolean paid;
	private static Purchase purchase = new Purchase();

	public static Purchase getInstance() {
		return purchase;
	}

	public void setAppInfo(String appId, String appKey, int skin) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onInitFinish("0");
			}
		});
	}

	public void order(Context context, String paycode, final OnPurchaseListener listener) {
		final HashMap<String, String> artifacts = new HashMap<String, String>();
		artifacts.put("OrderId", "MM" + System.currentTimeMillis());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onBillingFinish(paid ? 0 : 401, artifacts);
			}
		});
	}
}
