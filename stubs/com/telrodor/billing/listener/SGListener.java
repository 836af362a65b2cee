/* Stand-in for the SG SMS billing SDK's SGListener: the result of a billing SMS, code 0 paid. */
package com.telrodor.billing.listener;

public interface SGListener {
	void onSmsResult(int resultCode, String resultMsg);
}
