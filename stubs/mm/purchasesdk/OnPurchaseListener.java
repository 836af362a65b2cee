/* Stand-in for the MM billing SDK's purchase listener: the init result and the order result (code 0 = paid; artifacts hold "OrderId"). */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

	void onInitFinish(String code);

	void onBillingFinish(int code, HashMap<String, String> artifacts);
}
