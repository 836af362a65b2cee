/*
 * Builds at runtime, through DexCreater, a class named MeituOnLoginProcessListener that extends
 * the WeeDong login-process listener. It writes the class as a dex file under path and loads it.
 * The generated class stores a TelroDorCallback and a cpCode. When login finishes with code 0, it
 * retries Meitu.getInstance().pay(cpCode). Any other code reports failure 2 with "登录失败" straight
 * to the game, bypassing Pay's fallback.
 */
package com.telrodor.sdk.meitu;

import android.app.Activity;

import com.telrodor.integration.DexCreater;

import java.io.File;

/**
 * 动态加载 Meitu登录回调监听器
 */
public class CreateMeituLoginListener {
	
	private Activity activity;
	private String path;
	
	public CreateMeituLoginListener(Activity activity, String path){
		this.activity = activity;
		this.path = path;
	}
	
	/**
	 * 动态生成一个Meitu登录回调监听器
	 * @return 返回登录回调监听器的Class类型
	 */
	public Class<?> generateLoginListener() throws Exception{
		
		// The dex file name and the class name must stay in step, because loadDex reads back
		// whatever was written under this name.
		File loginDex = new File(path, "MeituOnLoginProcessListener.dex");
		DexCreater loginListenerDexCreater = new DexCreater(activity, "MeituOnLoginProcessListener", getImportPackage());
		// An existing dex file is reused unchanged, so edits to the generated source take effect
		// only after that file is removed from path.
		if(!loginDex.exists()){
			loginListenerDexCreater.setSuperclass("com.weedong.gamesdkplatform.WeeDongCallBackListener$OnLoginProcessListener");
			loginListenerDexCreater.createField("private com.telrodor.sdk.main.TelroDorCallback sgCallback;");
			loginListenerDexCreater.createField("private java.lang.String cpCode;");
			loginListenerDexCreater.createConstructor(getConstructorSrc());
			loginListenerDexCreater.createMethod(getLoginProcessMethodSrc());
			loginListenerDexCreater.createDex(path);
		}
		return loginListenerDexCreater.loadDex(loginDex);
	}
	
	/**
	 * Import list passed to DexCreater; the generated method bodies also spell out full class
	 * names.
	 */
	private String[] getImportPackage(){
		String[] importPackage = {  
				"android.util.Log",
				"com.telrodor.sdk.main.Pay",
				"com.telrodor.sdk.main.TelroDorCallback",
				"com.telrodor.sdk.meitu.Meitu"};
		return importPackage;
	}
	
	/**
	 * Callers that instantiate the loaded class reflectively must pass the arguments in this
	 * order: TelroDorCallback first, then the String cpCode.
	 */
	private String getConstructorSrc(){
		StringBuilder sb = new StringBuilder();
		sb.append("public MeituOnLoginProcessListener(com.telrodor.sdk.main.TelroDorCallback sgCallback, java.lang.String cpCode) {\n")
		  .append("    this.sgCallback = sgCallback;\n")
		  .append("    this.cpCode = cpCode;\n")
		  .append("}\n");
		return sb.toString();
	}
	
	/**
	 * 登录成功后继续支付，失败时返回支付失败
	 */
	private String getLoginProcessMethodSrc(){
		StringBuilder sb = new StringBuilder();
		sb.append("public void finishLoginProcess(int code) {\n")
		  .append("    android.util.Log.i(\"TelroDorSDK\", \"MeituOnLoginProcessListener -> code:\" + code);\n")
		  .append("    if (code == 0) {\n")
		  .append("        com.telrodor.sdk.meitu.Meitu.getInstance().pay(cpCode);\n")
		  .append("    } else {\n")
		  .append("        sgCallback.telrodorCallback(2, com.telrodor.sdk.main.Pay.getPayCode(), com.telrodor.sdk.main.Pay.getOrderId(), \"登录失败\");\n")
		  .append("    }\n")
		  .append("}\n");
		return sb.toString();
	}

}
