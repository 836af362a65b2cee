/*
 * Builds at runtime a class named MStorePurchaseServiceCallback that implements the Meizu
 * purchase-callback interface, rather than extending a class as the other generators do. It writes
 * the class as a dex file under path and loads it back. Both of its methods pass all five
 * arguments through to the MStoreCallback singleton, which does the real handling. The dex is
 * created only when absent, and an existing one is reused without regeneration.
 */
package com.telrodor.sdk.mstore;

import android.app.Activity;

import com.telrodor.integration.DexCreater;

import java.io.File;

/**
 * 动态生成魅族商店购买结果回调IMStorePurchaseServiceCallback的实现类，结果转交MStoreCallback
 */
public class CreateIMStorePurchaseServiceCallback {

	private Activity activity;
	private String path;

	public CreateIMStorePurchaseServiceCallback(Activity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	/**
	 * @return 返回购买结果回调的Class类型
	 */
	public Class<?> generateIMStorePurchaseServiceCallback() throws Exception {
		File callbackDex = new File(path, "MStorePurchaseServiceCallback.dex");
		DexCreater callbackDexCreater = new DexCreater(activity, "MStorePurchaseServiceCallback", new String[] {
				"com.telrodor.sdk.mstore.MStoreCallback" });
		// A stale MStorePurchaseServiceCallback.dex is loaded as is, so changes to the sources
		// below need that file removed first.
		if (!callbackDex.exists()) {
			callbackDexCreater.addInterface("com.meizu.interfaces.IMStorePurchaseServiceCallback");
			callbackDexCreater.createMethod(getTransactionFailMethodSrc());
			callbackDexCreater.createMethod(getTransactionSuccessMethodSrc());
			callbackDexCreater.createDex(path);
		}
		return callbackDexCreater.loadDex(callbackDex);
	}

	private String getTransactionFailMethodSrc() {
		StringBuilder sb = new StringBuilder();
		// The parameter list must match the interface's transactionFail exactly, or the generated
		// class will not implement it.
		sb.append("public void transactionFail(int resultCode, String errorMsg, String packageName, String productIdentify, String orderNum) {\n")
		  .append("    com.telrodor.sdk.mstore.MStoreCallback.getInstance().transactionFail(resultCode, errorMsg, packageName, productIdentify, orderNum);\n")
		  .append("}\n");
		return sb.toString();
	}

	private String getTransactionSuccessMethodSrc() {
		StringBuilder sb = new StringBuilder();
		// The success method forwards resultCode, orderId, packageName, productIdentify and
		// orderNum unchanged and in the same order.
		sb.append("public void transactionSuccess(int resultCode, String orderId, String packageName, String productIdentify, String orderNum) {\n")
		  .append("    com.telrodor.sdk.mstore.MStoreCallback.getInstance().transactionSuccess(resultCode, orderId, packageName, productIdentify, orderNum);\n")
		  .append("}\n");
		return sb.toString();
	}
}
