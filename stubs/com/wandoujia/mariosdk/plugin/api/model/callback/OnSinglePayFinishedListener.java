/* Stand-in for the Mario route's game SDK pay listener. */
package com.wandoujia.mariosdk.plugin.api.model.callback;

import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;

public interface OnSinglePayFinishedListener {
	void onPayFinished(PayResult payResult);
}
