/*
 * Builds at runtime a class named MSDKIUnipayServiceCallBackPro that extends the Unipay callback
 * base class. It writes the class as a dex file under path and loads it back. Both generated
 * methods, UnipayNeedLogin and UnipayCallBack, forward straight to the MSDKCallback singleton, so
 * all handling lives there. The dex is generated only when the file is absent, and an existing
 * file is reused as is.
 */
package com.telrodor.sdk.msdk;

import android.app.Activity;

import com.telrodor.integration.DexCreater;

import java.io.File;

/**
 * 动态加载 Unipay支付回调
 */
public class CreateIUnipayServiceCallBackPro {

	private Activity activity;
	private String path;

	public CreateIUnipayServiceCallBackPro(Activity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	/**
	 * 动态生成一个Unipay支付回调，回调交给MSDKCallback处理
	 * @return 返回支付回调的Class类型
	 */
	public Class<?> generateMSDKIUnipayServiceCallBackPro() throws Exception {
		File callbackDex = new File(path, "MSDKIUnipayServiceCallBackPro.dex");
		DexCreater callbackDexCreater = new DexCreater(activity, "MSDKIUnipayServiceCallBackPro", getImportPackage());
		// If an older MSDKIUnipayServiceCallBackPro.dex already exists, it is loaded unchanged and
		// changes to the method sources below have no effect.
		if (!callbackDex.exists()) {
			callbackDexCreater.setSuperclass("com.tencent.unipay.plugsdk.IUnipayServiceCallBackPro");
			// The generated class has no fields and no explicit constructor, so it can be created
			// with no arguments.
			callbackDexCreater.createMethod("public void UnipayNeedLogin() {\n"
					+ "    com.telrodor.sdk.msdk.MSDKCallback.getInstance().UnipayNeedLogin();\n"
					+ "}\n");
			callbackDexCreater.createMethod("public void UnipayCallBack(com.tencent.unipay.plugsdk.UnipayResponse response) {\n"
					+ "    com.telrodor.sdk.msdk.MSDKCallback.getInstance().UnipayCallBack(response);\n"
					+ "}\n");
			callbackDexCreater.createDex(path);
		}
		return callbackDexCreater.loadDex(callbackDex);
	}

	private String[] getImportPackage() {
		String[] importPackage = {
				"com.telrodor.sdk.msdk.MSDKCallback",
				"com.tencent.unipay.plugsdk.UnipayResponse"};
		return importPackage;
	}
}
