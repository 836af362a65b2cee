/*
 * Connects a game to the Sky SMS billing SDK by reflection. init fetches the EpsEntry singleton,
 * wraps the game callback in a SkyHandler and starts usage recording. pay reads one pay point from
 * SkyPaycode.properties and fills a SkyPaySignerInfo through its setters. It then joins that
 * signer's order string with fixed key=value pairs and passes the result, with the SkyHandler, to
 * EpsEntry.startPay. The order id and real code go into Pay's static state first, so later result
 * handling can report them.
 */
package com.telrodor.sdk.sky;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.ChammdBean;
import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;
import com.telrodor.utils.sky.ConfigurationTools;

import java.util.Properties;
import java.util.UUID;

public class Sky {
	/** 订单信息字段名 **/
	private static final String ORDER_INFO_PAY_METHOD = "payMethod";
	/**
	 * Keys of the ampersand-joined order string that pay builds.
	 */
	private static final String ORDER_INFO_PAY_POINT_NUM = "payPointNum";
	private static final String ORDER_INFO_SYSTEM_ID = "systemId";
	private static final String ORDER_INFO_CHANNEL_ID = "channelId";
	private static final String ORDER_INFO_GAME_TYPE = "gameType";
	private static final String ORDER_INFO_ORDER_DESC = "orderDesc";

	/**
	 * All four are set only by init. skyOnDestroy dereferences record without a check, so it
	 * throws NullPointerException if init never ran.
	 */
	private Activity activity;
	private SkyHandler skyHandler;
	/**
	 * Held as Object because EpsEntry is resolved by name at runtime; it is the target object for
	 * startPay.
	 */
	private Object epsEntryInstance;
	private StartRecord record;

	/** 单例模式 **/
	private static Sky sky = null;
	/**
	 * Lazy singleton, synchronized so concurrent first calls create one instance; every caller
	 * shares the state init sets.
	 */
	public static synchronized Sky getInstance() {
		if (sky == null) {
			sky = new Sky();
		}
		return sky;
	}
	private Sky(){}

	/** Sky初始化 **/
	public void init(final Activity activity,TelroDorCallback sgCallback) {
		this.activity = activity;
		
		// 获取Sky计费接入类
		epsEntryInstance = PluginUtils.invokeStaticMethod(activity.getClassLoader(),"com.skymobi.pay.sdk.normal.zimon.EpsEntry","getInstance", null, null);
		
		// 实例化Sky Handler
		skyHandler = new SkyHandler(sgCallback);
		
		//初始化日志统计
		record=new StartRecord(activity);
		record.record("TelroDor", "gzyr", 1, 2);
		record.startApp();
	}

	/** Sky支付 **/
	public void pay(String paycode) {
		Log.i("TelroDorSDK", "Sky startPay start");

		// Any exception here, including encoding or reflection failures, is only logged, and no
		// game callback is made from this path.
		try {
			// 读取SkyPaycode.properties中的基础信息
			Properties properties = TelroDorService.getProperties(activity,"SkyPaycode.properties", "initSky");
			String merchantPasswd = properties.getProperty("merchantPasswd", "");
			String appVersion = properties.getProperty("appVersion", "");
			// If the properties were loaded from a byte stream, they were read as ISO-8859-1;
			// re-decoding those bytes as UTF-8 recovers non-Latin names stored as UTF-8.
			String appName = new String(properties.getProperty("appName", "").getBytes("ISO-8859-1"), "UTF-8");
			String gameType = properties.getProperty("gameType", "");

			// 从SkyPaycode.properties根据paycode取出所需支付信息
			String payPointNum = properties.getProperty(paycode + "_productId", "");
			String price = properties.getProperty(paycode + "_productPrice", "");
			String orderDesc = new String(properties.getProperty(paycode + "_productDesc", "").getBytes("ISO-8859-1"), "UTF-8");
			String payType = properties.getProperty(paycode + "_productType", "");

			// The pay point is skipped only when all four product keys are missing or empty. If
			// even one is set, the order goes ahead with empty strings for the rest.
			if ("".equals(payPointNum) && "".equals(price) && "".equals(orderDesc) && "".equals(payType)) {
				// 跳过此计费点跳到下一计费点
				Pay.noGetPaycodeIteratePay(paycode);
			}
			else {
				// The product id becomes the real code recorded in Pay, not the paycode passed in.
				Pay.setRealCode(payPointNum);

				String merchantId = ConfigurationTools.getMerchantId(activity);
				String appId = ConfigurationTools.getAppId(activity);
				String paymethod = "sms";
				// A random UUID without its four hyphens gives a 32-character hex id.
				String orderId = UUID.randomUUID().toString().replaceAll("-","");
				Pay.setOrderId(orderId);
				String systemId = "300024";
				String channelId = ChammdBean.getChannel();

				// 设置Sky签名信息
				Object skyPaySignerInfo = Class.forName("com.skymobi.pay.sdk.normal.zimon.util.SkyPaySignerInfo").newInstance();

				// All eight setters run before getOrderString is read.
				PluginUtils.invokeMethod(activity.getClassLoader(),"com.skymobi.pay.sdk.normal.zimon.util.SkyPaySignerInfo",
						"setMerchantPasswd", skyPaySignerInfo,new Class[] { String.class },new Object[] { merchantPasswd });
				PluginUtils.invokeMethod(activity.getClassLoader(),"com.skymobi.pay.sdk.normal.zimon.util.SkyPaySignerInfo",
						"setMerchantId", skyPaySignerInfo,new Class[] { String.class },new Object[] { merchantId });
				PluginUtils.invokeMethod(activity.getClassLoader(),"com.skymobi.pay.sdk.normal.zimon.util.SkyPaySignerInfo",
						"setAppId", skyPaySignerInfo,new Class[] { String.class },new Object[] { appId });
				PluginUtils.invokeMethod(activity.getClassLoader(),"com.skymobi.pay.sdk.normal.zimon.util.SkyPaySignerInfo",
						"setAppName", skyPaySignerInfo,new Class[] { String.class },new Object[] { appName });
				PluginUtils.invokeMethod(activity.getClassLoader(),"com.skymobi.pay.sdk.normal.zimon.util.SkyPaySignerInfo",
						"setAppVersion", skyPaySignerInfo,new Class[] { String.class },new Object[] { appVersion });
				PluginUtils.invokeMethod(activity.getClassLoader(),"com.skymobi.pay.sdk.normal.zimon.util.SkyPaySignerInfo",
						"setPayType", skyPaySignerInfo,new Class[] { String.class },new Object[] { payType });
				PluginUtils.invokeMethod(activity.getClassLoader(),"com.skymobi.pay.sdk.normal.zimon.util.SkyPaySignerInfo",
						"setPrice", skyPaySignerInfo,new Class[] { String.class },new Object[] { price });
				PluginUtils.invokeMethod(activity.getClassLoader(),"com.skymobi.pay.sdk.normal.zimon.util.SkyPaySignerInfo",
						"setOrderId", skyPaySignerInfo,new Class[] { String.class },new Object[] { orderId });
				
				// The signed string is spliced in unchanged, giving for example
				// payMethod=sms&systemId=300024&channelId=C&payPointNum=P&gameType=G&useAppUI=false&<signed>&orderDesc=D.
				String signOrderInfo = (String) PluginUtils.invokeMethod(activity.getClassLoader(),"com.skymobi.pay.sdk.normal.zimon.util.SkyPaySignerInfo", 
						"getOrderString", skyPaySignerInfo, null, null);

				// 组装可用的订单信息
				String orderInfo = ORDER_INFO_PAY_METHOD + "=" + paymethod + "&" + ORDER_INFO_SYSTEM_ID + "=" + systemId + "&" + ORDER_INFO_CHANNEL_ID + "=" + channelId + "&" + ORDER_INFO_PAY_POINT_NUM + "=" + payPointNum + "&" + ORDER_INFO_GAME_TYPE + "=" + gameType + "&useAppUI=false&" + signOrderInfo + "&" + ORDER_INFO_ORDER_DESC + "=" + orderDesc;

				// 调用Sky计费接口
				PluginUtils.invokeMethod(activity.getClassLoader(),"com.skymobi.pay.sdk.normal.zimon.EpsEntry", "startPay",
						epsEntryInstance,new Class[] { Activity.class, String.class,Handler.class },new Object[] { activity, orderInfo,skyHandler });
			}
		} catch (Exception e) {
			// Failures are logged only; the caller gets no result and Pay keeps whatever was set
			// before the exception.
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/** Sky退出时调用 **/
	public void skyOnDestroy(){
		//退出日志统计
		record.exitApp();
	}
}
