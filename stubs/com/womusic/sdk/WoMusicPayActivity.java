/* Stand-in for the WoMusic billing SDK's payment screen: it finishes at once with RESULT_CANCELED ("resultMsg" in the data) unless a test sets paid (RESULT_OK). */
package com.womusic.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WoMusicPayActivity extends Activity {
	public static boolean paid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(paid ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("resultMsg", paid ? "支付成功" : "用户取消"));
		finish();
	}
}
