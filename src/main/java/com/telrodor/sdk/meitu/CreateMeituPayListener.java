/*
 * Builds a listener class at run time and returns it: source for a class named
 * MeituOnPayProcessListener, which extends the platform's OnPayProcessListener, is assembled as
 * strings and handed to DexCreater, which writes a dex under path and loads it. The dex is
 * generated only when MeituOnPayProcessListener.dex is absent, so later calls load the cached file
 * as it is. Meitu.pay builds an instance with the callback, and the generated finishPayProcess
 * maps the platform code to a message and result. It then reports the charge to PluginController
 * and the TelroDorCallback.
 */
package com.telrodor.sdk.meitu;

import android.app.Activity;

import com.telrodor.integration.DexCreater;

import java.io.File;

/**
 * 动态加载 
 */
public class CreateMeituPayListener {
	
	/**
	 * The generated finishPayProcess repeats these codes as literals, so changing a value here
	 * must be matched in getPayProcessMethodSrc.
	 */
	private final int WD_COM_PLATFORM_SUCCESS = 0;                 //操作成功码
    private final int WD_COM_PLATFORM_ERROR_PAY_CANCEL = -152;     //支付取消错误码
    private final int WD_COM_PLATFORM_ERROR_PAY_FAIL = -150;       //支付失败错误码
    private final int WD_COM_PLATFORM_PAY_ORDER_SUBMITTED = -151;  //支付下订单成功，等待结果
	
	private Activity activity;
	private String path;
	
	public CreateMeituPayListener(Activity activity, String path){
		this.activity = activity;
		this.path = path;
	}
	
	/**
	 * 动态生成一个Meitu支付回调监听器
	 * @return 返回支付回调监听器的Class类型
	 */
	public Class<?> generatePayListener() throws Exception{
		
		// Whether this file exists decides if generation is skipped, so an old dex stays in use
		// after the generated source changes until the file is deleted.
		File payDex = new File(path, "MeituOnPayProcessListener.dex");
		// The creator is built on every call because loadDex is needed even when the cached dex is
		// reused.
		DexCreater payListenerDexCreater = new DexCreater(activity, "MeituOnPayProcessListener", getImportPackage());
		if(!payDex.exists()){
			// Meitu.pay passes the instance where the nested OnPayProcessListener type is
			// expected, so the generated class must extend it.
			payListenerDexCreater.setSuperclass("com.weedong.gamesdkplatform.WeeDongCallBackListener$OnPayProcessListener");
			// Set by the generated constructor and read by finishPayProcess to report the result.
			payListenerDexCreater.createField("private com.telrodor.sdk.main.TelroDorCallback sgCallback;");
			payListenerDexCreater.createConstructor(getConstructorSrc());
			payListenerDexCreater.createMethod(getPayProcessMethodSrc());
			payListenerDexCreater.createDex(path);
		}
		return payListenerDexCreater.loadDex(payDex);
	}
	
	private String[] getImportPackage(){
		String[] importPackage = {  
				"android.os.Handler",
				"android.os.Looper",
				"android.util.Log",
				"cn.telrodor.pluginx.controller.PluginController",
				"com.telrodor.sdk.main.Pay",
				"com.telrodor.sdk.main.TelroDorCallback",
				"com.telrodor.sdk.meitu.MeituPayListennerRunnable"};
		return importPackage;
	}
	
	/**
	 * The single TelroDorCallback parameter must match Meitu.pay's
	 * getConstructor(TelroDorCallback.class) lookup.
	 */
	private String getConstructorSrc(){
		StringBuilder sb = new StringBuilder();
		sb.append("public MeituOnPayProcessListener(com.telrodor.sdk.main.TelroDorCallback sgCallback) {\n")
		  .append("    this.sgCallback = sgCallback;\n")
		  .append("}\n");
		return sb.toString();
	}
	
	/**
	 * payResult starts at 2 and only code 0 sets it to 1. For example, -151 gives payResult 2,
	 * state -151 and the order-submitted message, while an unknown code such as -1 gives payResult
	 * 2, state -1 and an empty errorInfo. Order id and pay code come from Pay statics set by
	 * Meitu.pay before wdPayForCoin, and the charge item is "m_price_" plus the pay code.
	 */
	private String getPayProcessMethodSrc(){
		StringBuilder sb = new StringBuilder();
		sb.append("public void finishPayProcess(int code) {\n")
		  .append("    int payResult = 2;\n")
		  .append("    java.lang.Integer pluginxResultState = java.lang.Integer.valueOf(-1);\n")
		  .append("    java.lang.String errorInfo = \"\";\n")
		  .append("    switch (code) {\n")
		  .append("        case 0:\n")
		  .append("            errorInfo = \"本次支付成功!\";\n")
		  .append("            payResult = 1;\n")
		  .append("            pluginxResultState = java.lang.Integer.valueOf(88888888);\n")
		  .append("            break;\n")
		  .append("        case -152:\n")
		  .append("            errorInfo = \"本次支付被取消!\";\n")
		  .append("            pluginxResultState = java.lang.Integer.valueOf(-152);\n")
		  .append("            break;\n")
		  .append("        case -150:\n")
		  .append("            errorInfo = \"本次支付失败!\";\n")
		  .append("            pluginxResultState = java.lang.Integer.valueOf(-150);\n")
		  .append("            break;\n")
		  .append("        case -151:\n")
		  .append("            errorInfo = \"本次支付订单已提交，请查收到账情况!\";\n")
		  .append("            pluginxResultState = java.lang.Integer.valueOf(-151);\n")
		  .append("            break;\n")
		  .append("        default:\n")
		  .append("            break;\n")
		  .append("    }\n")
		  .append("    com.telrodor.sdk.meitu.MeituPayListennerRunnable meituPayListennerRunnable = new com.telrodor.sdk.meitu.MeituPayListennerRunnable();\n")
		  .append("    meituPayListennerRunnable.run(errorInfo);\n")
		  .append("\n")
		  .append("    android.util.Log.i(\"TelroDorSDK\", \"MeituOnPayProcessListener -> code:\" + code);\n")
		  .append("    cn.telrodor.pluginx.controller.PluginController.charge(com.telrodor.sdk.main.Pay.getOrderId(), \"m\" + \"_price_\" + com.telrodor.sdk.main.Pay.getPayCode(), \"\", pluginxResultState);\n")
		  .append("    sgCallback.telrodorCallback(payResult, com.telrodor.sdk.main.Pay.getPayCode(), com.telrodor.sdk.main.Pay.getOrderId(), errorInfo);\n")
		  .append("}\n");
		return sb.toString();
	}

}
