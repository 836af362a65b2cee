/*
 * Receives the payment service's results on behalf of MSDK and turns them into the app's success
 * or failure callback. MSDK.init must call init first; until then sgCallback is null. Pay fields
 * are read by reflection from the response object, and the order id and real code come from the
 * Pay state set before the pay.
 */
package com.telrodor.sdk.msdk;

import android.os.RemoteException;
import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

public class MSDKCallback {
	
	private static MSDKCallback msdkCallback;
	
	private TelroDorCallback sgCallback;
	
	public static synchronized MSDKCallback getInstance() {
		if (msdkCallback == null) {
			msdkCallback = new MSDKCallback();
		}
		return msdkCallback;
	}
	
	private MSDKCallback() {
		
	}
	
	public void init(TelroDorCallback sgCallback) {
		this.sgCallback = sgCallback;
	}

	/**
	 * A request for login from the pay service simply starts MSDK's QQ login.
	 */
	public void UnipayNeedLogin() throws RemoteException {
		MSDK.getInstance().login();
	}

	public void UnipayCallBack(Object response) throws RemoteException {
		// Failure is the default: payResult stays 2 and the state stays null unless the response
		// proves success, and also when reading the response throws.
		int payResult = 2;
		Integer pluginxResultState = null;
		String resultMsg = null;
		try {
			Class<?> unipayResponse = Class.forName("com.tencent.unipay.plugsdk.UnipayResponse");
			int resultCode = unipayResponse.getDeclaredField("resultCode").getInt(response);
			int payChannel = unipayResponse.getDeclaredField("payChannel").getInt(response);
			int payState = unipayResponse.getDeclaredField("payState").getInt(response);
			int provideState = unipayResponse.getDeclaredField("provideState").getInt(response);
			String extendInfo = (String)unipayResponse.getDeclaredField("extendInfo").get(response);
			 // If reflection fails before this point resultMsg stays null and is passed on as
			 // null.
			 resultMsg = (String)unipayResponse.getDeclaredField("resultMsg").get(response);
        	Log.i("SampleStudioSDK", "MSDKCallback.UnipayCallBack() -> UnipayCallBack \n\n"
                            + "resultCode = " + resultCode + "\npayChannel = " + payChannel + "\npayState = " + payState
                            + "\nproviderState = " + provideState + "\nsavetype = " + extendInfo + "\nresultMsg = "
                            + resultMsg);
        	
        	// Success needs both resultCode and payState to be 0; provideState and the other
        	// fields are only logged.
        	if(resultCode == 0 && payState == 0) {
        		payResult = 1;
    			pluginxResultState = 88888888;
        	}
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		} 
		
		// The product key is "q_price_" plus the real code, which getGoodsInfo set to the unit
		// price, e.g. "q_price_6".
		PluginController.charge(Pay.getOrderId(), "q_price_" + Pay.getRealCode(), "",pluginxResultState);
		sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), resultMsg);
	}

}
