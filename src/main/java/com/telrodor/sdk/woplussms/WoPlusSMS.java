/*
 * Starts an SMS payment for a paycode by launching a payment activity, which is looked up by class
 * name, with product details read from a properties file. `init` must run before `pay` or
 * `woPlusOnActivityResult`, because both use the activity and the callback wrapper that it stores.
 * `pay` records a fresh order id and the resolved product id on `Pay`, then starts the activity
 * with request code 1000. The outcome comes back through `woPlusOnActivityResult`. A paycode with
 * no product entries is handed to `Pay.noGetPaycodeIteratePay` instead.
 */
package com.telrodor.sdk.woplussms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.IOException;
import java.util.Properties;
import java.util.UUID;

public class WoPlusSMS {
	/**
	 * Created lazily by `getInstance`, so every caller shares one activity and one callback.
	 */
	private static WoPlusSMS woPlusSMS = null;
	private Activity activity;
	private WoPlusSMSCallback woPlusSMSCallback;
	
	/**
	 * The method is synchronized, so two threads racing on the first call cannot each build an
	 * instance.
	 */
	public synchronized static WoPlusSMS getInstance(){
		if (woPlusSMS == null) {
			woPlusSMS = new WoPlusSMS();
		}
		
		return woPlusSMS;
	}
	
	private WoPlusSMS(){
		
	}

	/**
	 * Calling this again replaces both the activity and the callback, and later payments and
	 * results use the newest pair.
	 */
	public void init(Activity activity, TelroDorCallback sgCallback){
		this.activity = activity;
		woPlusSMSCallback = new WoPlusSMSCallback(sgCallback);
	}
	
	public void pay(String paycode){
		try {
			Properties properties = TelroDorService.getProperties(activity, "WoOpenSMSPaycode.properties", "initWoPlusSMS");
			
			// A 36-character UUID string loses its four hyphens, leaving 32 hexadecimal characters
			// that serve as the trade id sent in the bundle.
			String orderID = UUID.randomUUID().toString().replaceAll("-", ""); // 生成订单号
			Pay.setOrderId(orderID);
			
			String appID = properties.getProperty("appId", ""); // 应用id
			// Each char of the stored value is taken as one byte and the bytes are decoded as
			// UTF-8, so text saved in UTF-8 but read as ISO-8859-1 becomes readable again;
			// `company` and `productName` get the same treatment.
			String appName = new String(properties.getProperty("appName", "").getBytes("ISO-8859-1"), "UTF-8"); // 应用名称
			String company = new String(properties.getProperty("company", "").getBytes("ISO-8859-1"), "UTF-8"); // 公司名称
			String developerServicePhone = properties.getProperty("developerServicePhone", ""); // 开发商客服号码

			// Product keys carry the paycode as a prefix; for example, paycode "001" reads
			// "001_productId", "001_productPrice" and "001_productName".
			String productId = properties.getProperty(paycode + "_productId", ""); // 计费代码
			String productPrice = properties.getProperty(paycode + "_productPrice", ""); // 价格
			String productName = new String(properties.getProperty(paycode + "_productName", "").getBytes("ISO-8859-1"), "UTF-8"); // 商品名字
			
			// The fallback runs only when all three values are empty; if even one is present, the
			// activity starts and the missing ones are sent as empty strings.
			if("".equals(productId) && "".equals(productPrice) && "".equals(productName)){
				Pay.noGetPaycodeIteratePay(paycode);
			}else{
				Pay.setRealCode(productId);
				// If the payment class is absent, the exception is logged and no activity starts,
				// although the order id has already been set.
				Class<?> cls = Class.forName("com.unicom.woopensmspayment.UnicomWoOpenPaymentMainActivity");
				Intent intent = new Intent(activity, cls);
				Bundle bundle = new Bundle();
				bundle.putString("appId", appID);
				bundle.putString("productId", productId);
				bundle.putString("money", productPrice);
				bundle.putString("cpTradeId", orderID);
				
				bundle.putString("appName", appName);
				bundle.putString("company", company);
				bundle.putString("product", productName);
				bundle.putString("developerServicePhone", developerServicePhone);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 1000);
			}
		} catch (IOException e) {
			TelrodorUtils.printExceptionLog(e);
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}
	
	/**
	 * The host activity's `onActivityResult` must call this; every result is passed on unfiltered,
	 * including request codes other than 1000.
	 */
	public void woPlusOnActivityResult(int requestCode, int resultCode, Intent data){
		woPlusSMSCallback.handleResult(requestCode, resultCode, data);
	}
}
