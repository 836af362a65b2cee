/*
 * Routes payment through an SMS billing service loaded by class name. init starts its
 * TelrodorService and wraps the game callback in a dynamic proxy of the service's SGListener
 * interface. pay looks up an "address,instruct" pair for the paycode and has the service's
 * SmsService send the instruction to that address, with results reported to the proxy. sgOnDestroy
 * stops the same service.
 */
package com.telrodor.sdk.smilegame;

import android.content.Context;
import android.content.Intent;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.Proxy;
import java.util.Properties;

/**
 * Singleton wrapper for the TelroDor SMS billing service. init must run before pay and
 * sgOnDestroy, which both use context.
 */
public class SG {
	private static SG sg = null;
	private Context context;
	/**
	 * Proxy created in init; it stays null if the listener interface cannot be found, and pay then
	 * passes null to sendInstruct.
	 */
	private Object sgListener;
	
	/**单例模式**/
	public static synchronized SG getInstance() {
		if (sg == null) {
			sg = new SG();
		}
		return sg;
	}
	private SG(){};
	
	/**SG初始化**/
	public void init(final Context context,TelroDorCallback sgCallback) {
		this.context=context;
		
		//启动SmilegamesService
		try {
			// Only ClassNotFoundException is caught, so other failures from startService propagate
			// to the caller.
			Class<?> telrodorService = context.getClassLoader().loadClass("com.telrodor.billing.TelrodorService");
			context.startService(new Intent(context,telrodorService));
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
		
		//注册监听回调
		try {
			SGListener handler = new SGListener(sgCallback);
			Class<?> sgListenerClass = Class.forName("com.telrodor.billing.listener.SGListener");
			// The interface is loaded through SG's own loader but the proxy is defined in
			// context's loader. newProxyInstance throws IllegalArgumentException if the interface
			// is not visible from that loader.
			sgListener = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{sgListenerClass}, handler);
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/**SG支付**/
	public void pay(final String paycode){
		//读取SGPaycode.properties
		Properties properties=TelroDorService.getProperties(context,"SGPaycode.properties","initSG");
		
		//读取SDK类型及计费地址、计费指令
		String SDKType=properties.getProperty("SDKType", "");
		// A missing key yields the literal pair "address,instruct", which the check below treats
		// as skip. A value without a comma gives a one-element array, and the [1] access throws
		// ArrayIndexOutOfBoundsException.
		String[] address_instruct=properties.getProperty(paycode, "address,instruct").split(",");
		String address=address_instruct[0];
		// The address is stored in Pay even when this pay point is then skipped.
		Pay.setAddress(address);
		
		//获取伪码计费码
		String realCode=address_instruct[1];
		
		//SDKType为1时，在计费指令后追加当前时间戳
		if("1".equals(SDKType)) realCode=realCode+String.valueOf(System.currentTimeMillis()).substring(3);
		
		// Suffixing happens before this check. With SDKType 1, time 1712345678901 turns CODE into
		// CODE2345678901, and a missing key turns "instruct" into "instruct2345678901". Only the
		// address test still catches that case.
		if("instruct".equals(realCode) || "address".equals(address)){
			//跳过此计费点
			Pay.noGetPaycodeIteratePay(paycode);
		}else{
			Pay.setRealCode(realCode);
			
			try {
				// Needed as the declared parameter type so the reflective lookup finds
				// sendInstruct(Context, String, String, SGListener).
				Class<?> sgListenerClass = Class.forName("com.telrodor.billing.listener.SGListener");
				Object SmsServiceInstance = PluginUtils.invokeStaticMethod(context.getClassLoader(), 
						"com.telrodor.billing.TelrodorService", "getSmsServiceInstance", null, null);
				//接口说明，见类com.telrodor.billing.service.SmsService中的sendInstruct
				//sendInstruct(Context,计费地址，伪码，SGListener)
				PluginUtils.invokeMethod(context.getClassLoader(), 
										"com.telrodor.billing.service.SmsService", 
										"sendInstruct", 
										SmsServiceInstance, 
										new Class<?>[]{Context.class,String.class,String.class,sgListenerClass},
										new Object[]{context,address,realCode,sgListener});
			} catch (ClassNotFoundException e) {
				// Only a missing class is handled here; other exceptions from the reflective calls
				// propagate to the caller.
				TelrodorUtils.printExceptionLog(e);
			}
		}
	}
	
	/**SG Activity退出时调用**/
	public void sgOnDestroy(){
		//关闭SmilegamesService
		try {
			Class<?> telrodorService = context.getClassLoader().loadClass("com.telrodor.billing.TelrodorService");
			// Stops the same service component init started; context must already be set.
			context.stopService(new Intent(context, telrodorService));
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}
}
