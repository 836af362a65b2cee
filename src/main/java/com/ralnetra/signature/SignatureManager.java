/*
 * Logs the SHA-1 fingerprint of each certificate the app's own package is signed with. Nothing is
 * kept or returned.
 */
package com.ralnetra.signature;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;

/**
 * 读取应用自身的签名证书并记录其SHA-1指纹
 */
public class SignatureManager {

	public SignatureManager(Activity activity) {
		try {
			Signature[] signatures = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			for (Signature signature : signatures) {
				StringBuilder fingerprint = new StringBuilder();
				// A new digest is made for each signature. Each byte prints as two upper-case hex
				// digits, joined by colons, so 0x0a and 0xff give "0A:FF".
				for (byte b : MessageDigest.getInstance("SHA-1").digest(signature.toByteArray())) {
					fingerprint.append(fingerprint.length() > 0 ? ":" : "").append(String.format("%02X", b));
				}
				Log.i("SignatureManager", "signature SHA-1: " + fingerprint);
			}
		} catch (Exception e) {
			// Any failure, such as a missing package entry or null signatures, is only logged, so
			// construction always completes.
			Log.e("SignatureManager", "no signature: " + e);
		}
	}
}
