/* Stand-in for the JR billing SDK's MircoPaymentListener: the purchase result, code 0 paid. */
package com.android.b.payment;

public interface MircoPaymentListener {
	void onMircoPayResult(int resultCode, String resultMsg);
}
