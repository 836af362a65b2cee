/*
 * A static facade between a game and many payment, ad and statistics SDKs; it picks one payment
 * SDK per purchase, calls it, and falls through to other SDKs when one fails. init must run first:
 * it stores the context, callback and service that every later call reads. choicePay starts a
 * purchase and pay picks an SDK index into sdkFlag, walking a numbered priority list from the
 * paycode file and ending with a carrier default chosen from the SIM card. The actual SDK call
 * runs later in handlePay through the handler. SDK callbacks re-enter through the iterate-pay
 * methods, and the lifecycle and exit methods forward to the current sdkFlag or to any SDK whose
 * init flag is "1".
 */
package com.telrodor.sdk.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.ContextUtils;

import com.telrodor.integration.ChammdBean;
import com.telrodor.integration.TelroDorService;
import com.telrodor.platform.dksingle.DKSingle;
import com.telrodor.platform.jesgoo.Jesgoo;
import com.telrodor.sdk.alipay.Alipay;
import com.telrodor.sdk.cmgame.Cmgame;
import com.telrodor.sdk.dnpay.DnPay;
import com.telrodor.sdk.egame.Egame;
import com.telrodor.sdk.ehoo.Ehoo;
import com.telrodor.sdk.huawei.Huawei;
import com.telrodor.sdk.jolo.Jolo;
import com.telrodor.sdk.jr.JR;
import com.telrodor.sdk.lyhtgh.Lyhtgh;
import com.telrodor.sdk.mango.Mango;
import com.telrodor.sdk.mario.Mario;
import com.telrodor.sdk.meitu.Meitu;
import com.telrodor.sdk.migame.Migame;
import com.telrodor.sdk.mm.MM;
import com.telrodor.sdk.moe.Moe;
import com.telrodor.sdk.msdk.MSDK;
import com.telrodor.sdk.mstore.MStore;
import com.telrodor.sdk.oppo.OPPO;
import com.telrodor.sdk.qihoo.Qihoo;
import com.telrodor.sdk.sky.Sky;
import com.telrodor.sdk.smilegame.SG;
import com.telrodor.sdk.uc.UC;
import com.telrodor.sdk.wechat.WeChat;
import com.telrodor.sdk.womusic.WoMusic;
import com.telrodor.sdk.woplus.WoPlus;
import com.telrodor.sdk.woplussms.WoPlusSMS;
import com.telrodor.sdk.wostore.WoStore;
import com.telrodor.statistics.kugou.Kugou;

import java.util.Properties;

public class Pay {

	/**
	 * Created in init; pay, choiceOtherPay and handlePay use it without a null check, so calling
	 * them before init throws a NullPointerException.
	 */
	private static TelroDorService service;
	private static String payCode; 
	/**
	 * Index of the payment SDK chosen for the current purchase; -1 means none. handlePay
	 * dispatches on it, and the exit, more-game and lifecycle methods also compare against it, so
	 * it keeps its last value after a purchase ends.
	 */
	private static int sdkFlag;
	/**
	 * Position in the paycode file's priority list: 0 means start a new purchase, and null means
	 * the carrier default has been tried and no more retries will happen. It is an Integer so that
	 * it can hold null.
	 */
	private static Integer sdkCount;
	//Context
	private static Context context;
	/**
	 * Receives every failure reported here, always with result code 2, the purchased paycode, an
	 * empty third argument and a message.
	 */
	private static TelroDorCallback sgCallback;
	
	private static String address;
	private static String realCode;
	private static String orderId;

	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that first
	 * loads Pay. That thread needs a Looper, and each SDK call runs there later, not inside
	 * choicePay or choiceOtherPay.
	 */
	private static Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 7050 is only a message tag shared by the senders in pay and choiceOtherPay; other
			// message codes are ignored.
			if(msg.what == 7050) {
				handlePay(msg.obj.toString());
			}
		}
	};
	
	/**
	 * 游戏初始化方法
	 * 负责初始化计费SDK，统计SDK，广告SDK
	 * 
	 * @param activity 游戏主Activity
	 * @param imsCallback 游戏回调接口
	 */
	public static void init(final Activity activity,TelroDorCallback imsCallback){
		Log.i("TelroDorSDK", "Invoke init()");
		// Only the application context is kept in this static field, so it outlives the activity;
		// pay reads the paycode file and the SIM type through it.
		context = activity.getApplicationContext();
		sgCallback = imsCallback;
		service = new TelroDorService();
		/** plugin addition start*/
		PluginController.getInstance(activity);
		// PluginController.loginout(0) is called again at the end of smilegameDestroy.
		PluginController.loginout(0);
		
		/** plugin addition end*/
		//初始化计费SDK
		service.initOtherSDK(activity, imsCallback);//其他类型SDK都在此初始化
		//开启广告SDK
		service.initADPlatform(activity);
		//开启统计SDK
		service.initStatsSDK(activity);
	}	
	
	/**
	 * 运营商计费主方法
	 * 负责根据SIM卡类型及优先级计算支付方式，并初始化支付方式
	 * 支付成功或失败返回参考SmileGamesCallback.telrodorCallback(int, String, String, String)
	 * 
	 * @param paycode 计费编码
	 */
	public static void choicePay(String paycode){
		Log.i("TelroDorSDK", "Invoke choicePay()");
		payCode = paycode;
		// Setting the count to 0 makes the next pay call take its first candidate from
		// PluginController instead of the paycode file.
		sdkCount = 0;
		pay(paycode);
	}
	/**
	 * 第三方类型定点计费方法
	 * 负责计算第三方类型支付方式，并根据设置的定点方式初始化支付方式
	 * 支付成功或失败返回参考SmileGamesCallback.telrodorCallback(int, String, String, String)
	 * 
	 * @param paycode 计费编码
	 */
	public static void choiceOtherPay(String paycode){
		Log.i("TelroDorSDK", "Invoke choiceOtherPay()");
		//获取第三方默认计费类型标识
		String defaultOTHER = ChammdBean.getDefaultOTHER();
		// Here sdkFlag comes only from the default third-party entry. sdkCount and payCode are
		// left as they are, so later retry helpers act on the state left by the last choicePay.
		sdkFlag = service.getSDKFlagByPaycodeFile(defaultOTHER);
		if(sdkFlag == -1){
			Log.e("TelroDorSDK", "获取第三方默认计费SDK失败.");
			sgCallback.telrodorCallback(2, paycode,"", "获取第三方默认计费SDK失败.");
		}else{
			//使用handler来处理支付
			Message msg = new Message();
			msg.what = 7050;
			msg.obj = paycode;
			handler.sendMessage(msg);
		}
	}
	/**
	 * 计费方法，计算支付方式，并在支付SDK未初始化时迭代其他支付方式
	 * 
	 * @param paycode 计费编码
	 */
	private static void pay(String paycode)
	{
		// Resetting to -1 means any path that picks nothing ends in the carrier-default branch
		// below.
		sdkFlag = -1;

		Properties prop = service.getPaycodeFile(context);

		// Unboxing sdkCount here throws if it is null, so callers reach pay only after choicePay
		// set it to 0 or after a null check.
		if(sdkCount == 0)
		{
		   sdkFlag = PluginController.getInstance(context).getCurrentSDK();//plugin: 用sdkFlag标识sdk名称
		   sdkCount++;
		}
		// The priority list is read only when judgePaymentWayExists returns true for the current
		// flag; otherwise the flag is posted unchanged.
		if(service.judgePaymentWayExists(sdkFlag)){
			String carrier = ContextUtils.getSimCardType(context);
			// With no SIM carrier detected, the priority list is skipped and the flag stays as it
			// was.
			if(!"".equals(carrier)){
				if(prop != null){
					if(sdkCount != null){
						//按优先级序号读取下一个计费SDK名称
						String sdkName = prop.getProperty(String.valueOf(sdkCount++), null);
						if (sdkName != null) {
							sdkFlag = service.getSDKFlagByPaycodeFile(sdkName);
						} else {
							sdkFlag = -1;
						}
					}
				}
			}
			if(sdkFlag == -1)
			{
				//按SIM卡运营商获取默认计费SDK
				String defaultSDK = service.judgeOperatorBySimCard(context);
				// This carrier default is the last candidate: sdkCount becomes null, so every
				// retry helper reports failure instead of calling pay again.
				sdkFlag = service.getSDKFlagByPaycodeFile(defaultSDK);	
				//sdkCount置空，终止迭代支付
				sdkCount = null;
				//如果未获取到计费SDK，返回失败并提示
				if(sdkFlag == -1)
				{
					Log.e("TelroDorSDK", "获取默认计费SDK失败.");
					sgCallback.telrodorCallback(2, paycode,"", "获取默认计费SDK失败.");
					return;
				}
			}
		}
		//使用handler来处理支付
		Message msg = new Message();
		msg.what = 7050;
		msg.obj = paycode;
		// Posting returns at once, so pay finishes before any SDK is invoked, and the handler
		// reads sdkFlag, not a value bound to this message.
		handler.sendMessage(msg);
	}
	
	/**
	 * 实际支付方法，根据SDKFlag值分类接入方式各不相同
	 * 
	 * @param paycode 计费编码
	 */
	private static void handlePay(String paycode) {
		Log.i("TelroDorSDK", "Invoke handlePay()");
		
		// SDKs are called only when judgePaymentWayExists returns false for sdkFlag; when it
		// returns true, the purchase goes straight to the retry path.
		if(!service.judgePaymentWayExists(sdkFlag)){
			switch (sdkFlag) {
				case 0:
					MM.getInstance().pay(paycode);
					break;
				case 1:
					Cmgame.getInstance().pay(paycode);
					break;
				case 2:
					WoStore.getInstance().pay(paycode);
					break;
				case 3:
					WoMusic.getInstance().pay(paycode);
					break;
				case 4:
					Egame.getInstance().pay(paycode);
					break;
				case 6:
					Lyhtgh.getInstance().pay(paycode);
					break;
				case 7:
					WoPlus.getInstance().pay(paycode);
					break;
				case 8:
					WoPlusSMS.getInstance().pay(paycode);
					break;
				case 9:
					DnPay.getInstance().pay(paycode);
					break;
				case 10:
					JR.getInstance().pay(paycode);
					break;
				case 11:
					SG.getInstance().pay(paycode);
					break;
				case 12:
					WeChat.getInstance().pay(paycode);
					break;
				case 13:
					Sky.getInstance().pay(paycode);
					break;
				case 14:
					Migame.getInstance().pay(paycode);
					break;
				case 15:
					UC.getInstance().pay(paycode);
					break;
				case 16:
					Huawei.getInstance().pay(paycode);
					break;
				case 17:
					Qihoo.getInstance().pay(paycode);
					break;
				case 18:
					Ehoo.getInstance().pay(paycode);
					break;
				case 19:
					Jolo.getInstance().pay(paycode);
					break;
				case 20:
					Mango.getInstance().pay(paycode);
					break;
				case 21:
					MStore.getInstance().pay(paycode);
					break;
				case 22:
					Meitu.getInstance().login(paycode);
					break;
				case 23:
					Mario.getInstance().pay(paycode);
					break;
				case 24:
					OPPO.getInstance().pay(paycode);
					break;
				case 25:
					Moe.getInstance().pay(paycode);
					break;
				case 26:
					MSDK.getInstance().pay(paycode);
					break;
				case 27:
					Alipay.getInstance().pay(paycode);
					break;
				default:
					// Flags with no case here, such as 5 or -1, are treated like an uninitialised
					// SDK and move on to the next candidate.
					uninitIteratePay(paycode);
					break;
				}
		}else{
			uninitIteratePay(paycode);
		}		
	}
	/**
	 * 支付SDK未初始化时，进行迭代支付
	 * 
	 * @param paycode 计费编码
	 */
	private static void uninitIteratePay(String paycode){
		Log.e("TelroDorSDK", "计费SDK："+sdkFlag+"未初始化.");
		// While a candidate list is still active, the next SDK is tried; once sdkCount is null,
		// the purchase fails through the callback.
		if (sdkCount != null) {
			pay(paycode);
		}else{
			//sdkCount 为空，不再迭代支付，返回失败
			sgCallback.telrodorCallback(2, paycode,"", "计费SDK："+sdkFlag+"未初始化.");
		}
	}
	/**
	 * 获取支付编码失败时使用其他计费方式进行计费
	 * 
	 * @param paycode 计费编码
	 */
	public static void noGetPaycodeIteratePay(String paycode){
		Log.e("TelroDorSDK", "计费SDK："+sdkFlag+"获取计费编码失败.");
		// Meant for SDK code that could not obtain a paycode. It uses the same retry rule as
		// uninitIteratePay but reports a different failure message.
		if (sdkCount != null) {
			pay(paycode);
		}else{
			//sdkCount 为空，不再迭代支付，返回失败
			sgCallback.telrodorCallback(2, paycode,"", "获取计费编码失败.");
		}
	}
	/**
	 * 计费回调不成功时使用其他计费方式进行计费
	 * 返回值用于判断是否迭代计费
	 * 
	 * @param payResult 计费结果：1 成功 (非1即为失败)
	 * @param errorInfo 错误信息
	 * @return 是否进行了迭代计费
	 */
	public static boolean callbackFailureIteratePay(int payResult, String errorInfo){
		boolean isIterated = true;
		// No retry happens on success (payResult 1) or once the carrier default was used. Any
		// other code calls pay with the stored payCode and returns true, so the caller should not
		// report that failure to the game.
		if(1 == payResult || sdkCount == null) {
			isIterated = false;
		}else{
			Log.e("TelroDorSDK", "SDK："+sdkFlag+"计费失败,返回码："+payResult+",错误信息："+errorInfo);
			pay(payCode);
		}
		return isIterated;
	}
	
	/**
	 * 退出方法
	 * 
	 * @param sgExitCallback
	 * @return true/false是SDK控制退出窗口弹出/SDK扩展退出窗口弹出
	 */
	public static boolean telrodorExit(TelrodorExitCallback sgExitCallback){
			Log.i("TelroDorSDK", "Invoke telrodorExit().");
			// Exit dialogs are offered only when the showExit setting is "1". The checks run in a
			// fixed order and the first match wins, so Cmgame takes priority over Egame, Qihoo,
			// DKSingle and Kugou.
			if("1".equals(ChammdBean.getShowExit())){
				if(sdkFlag == 1 || "1".equals(ChammdBean.getInitCmgame())){
					return Cmgame.getInstance().showExit(sgExitCallback);
				}else if(sdkFlag == 4 || "1".equals(ChammdBean.getInitEgame())){
					return Egame.getInstance().showExit(sgExitCallback);
				}else if(sdkFlag == 17 || "1".equals(ChammdBean.getInitQihoo())){
					return Qihoo.getInstance().showExit(sgExitCallback);
				}else if("1".equals(ChammdBean.getInitDKSingle())){
					return DKSingle.getInstance().showExit(sgExitCallback);
				}else if("1".equals(ChammdBean.getInitKugou())){
					return Kugou.getInstance().showExit(sgExitCallback);
				}
			}
			// false is returned when no SDK handled exit, including when showExit is not "1".
			return false;
	}
	
	/**
	 * 获取渠道号
	 */
	public static String getTelrodorChannelId() {
		return ChammdBean.getChannel();
	}
	
	/**
	 * 是否存在第三方计费方式
	 */
	public static boolean telrodorExistOtherPayment() {
		String defaultOTHER = ChammdBean.getDefaultOTHER();
		// "-1" in the default third-party setting marks that no third-party payment is configured.
		return !"-1".equals(defaultOTHER);
	}

	/**
	 * 调起"更多精品游戏"
	 */
	public static void telrodorMoreGame() {
		Log.i("TelroDorSDK", "Invoke telrodorMoreGame().");
			// The two checks are independent, so both more-game screens can open when both SDKs
			// qualify.
			if (sdkFlag == 1 || "1".equals(ChammdBean.getInitCmgame())) { // cmgame
				Cmgame.getInstance().showMoreGame();
			}
			if (sdkFlag == 4 || "1".equals(ChammdBean.getInitEgame())) { // egame
				Egame.getInstance().showMoreGame();
			}
	}

	/**
	 * 调起"推荐精品游戏"弹窗广告
	 */
	public static void telrodorAdvertisement(){
		Log.i("TelroDorSDK", "Invoke telrodorAdvertisement().");
		if ("1".equals(ChammdBean.getInitJesgoo()))
		{
			Jesgoo.getInstance().showAdvertisement();
		}
	}
	
	/**
	 * onActivityResult下放处理
	 * 共有4个SDK
	 */
	public static void smilegameActivityResult(final int requestCode, final int resultCode,final Intent data){
		Log.i("TelroDorSDK", "Invoke smilegameActivityResult().");
		// Each SDK is forwarded the result when it is the current sdkFlag or its init flag is "1";
		// several SDKs can receive the same result. smilegameRestart, Resume, Pause, Destroy and
		// Stop use the same rule.
		if (sdkFlag == 3 || "1".equals(ChammdBean.getInitWoMusic())) { // womusic
			WoMusic.getInstance().woMusicOnActivityResult(requestCode, resultCode, data);
		}
		if (sdkFlag == 7 || "1".equals(ChammdBean.getInitWoPlus())) { // woplus
			WoPlus.getInstance().woPlusOnActivityResult(requestCode, resultCode, data);
		} 
		if (sdkFlag == 8 || "1".equals(ChammdBean.getInitWoPlusSMS())) { // woplussms
			WoPlusSMS.getInstance().woPlusOnActivityResult(requestCode, resultCode, data);
		} 		
		if (sdkFlag == 26 || "1".equals(ChammdBean.getInitMSDK())) { // msdk
			MSDK.getInstance().msdkOnActivityResult(requestCode, resultCode, data);
		}
		
	}

	/**
	 * onRestart下放处理
	 * 共有1个SDK
	 */
	public static void smilegameRestart(){
		Log.i("TelroDorSDK", "Invoke smilegameRestart().");
	
		if (sdkFlag == 26 || "1".equals(ChammdBean.getInitMSDK())) { // msdk
			MSDK.getInstance().msdkOnRestart();
		} 
		
	}
	
	/**
	 * onResume下放处理
	 * 共有6个SDK
	 */
	public static void smilegameResume(){
		Log.i("TelroDorSDK", "Invoke smilegameResume().");
		if (sdkFlag == 10 || "1".equals(ChammdBean.getInitJR())) { // jr
			JR.getInstance().jrOnResume();
		}
		if (sdkFlag == 19 || "1".equals(ChammdBean.getInitJolo())) { // jolo
			Jolo.getInstance().joloOnResume();
		}
		if (sdkFlag == 16 || "1".equals(ChammdBean.getInitHuawei())) { // huawei
			Huawei.getInstance().huaweiOnResume();
		}
		if (sdkFlag == 23 || "1".equals(ChammdBean.getInitMario())) { // mariogame
			Mario.getInstance().marioOnResume();
		}
		if (sdkFlag == 24 || "1".equals(ChammdBean.getInitOPPO())) { // oppo
			OPPO.getInstance().oppoOnResume();
		}
		if (sdkFlag == 26 || "1".equals(ChammdBean.getInitMSDK())) { // msdk
			MSDK.getInstance().msdkOnResume();
		} 
	}

	/**
	 * onPause下放处理
	 * 共有5个SDK
	 */
	public static void smilegamePause(){
		Log.i("TelroDorSDK", "Invoke smilegamePause().");
		
		if (sdkFlag == 10 || "1".equals(ChammdBean.getInitJR())) { // jr	
			JR.getInstance().jrOnPause();
		}
		if (sdkFlag == 16 || "1".equals(ChammdBean.getInitHuawei())) { // huawei
			Huawei.getInstance().huaweiOnPause();
		}
		if (sdkFlag == 23 || "1".equals(ChammdBean.getInitMario())) { // mariogame	
			Mario.getInstance().marioOnPause();
		}
		if (sdkFlag == 24 || "1".equals(ChammdBean.getInitOPPO())) { 
			OPPO.getInstance().oppoOnPause();
		}
		if (sdkFlag == 26 || "1".equals(ChammdBean.getInitMSDK())) { // msdk
			MSDK.getInstance().msdkOnPause();
		}
	}
	
	/**
	 * onDestroy下放处理
	 * 共有9个SDK
	 */
	public static void smilegameDestroy(){
		Log.i("TelroDorSDK", "Invoke smilegameDestroy().");
		if (sdkFlag == 11 || "1".equals(ChammdBean.getInitSG())) { // SG
			SG.getInstance().sgOnDestroy();
		}
		if (sdkFlag == 12 || "1".equals(ChammdBean.getInitWeChat())) { // wechat
			WeChat.getInstance().unRegisterReceiver();
		}
		if (sdkFlag == 13 || "1".equals(ChammdBean.getInitSky())) { // sky
			Sky.getInstance().skyOnDestroy();
		}
		if (sdkFlag == 17 || "1".equals(ChammdBean.getInitQihoo())){//360
			Qihoo.getInstance().qihooOnDestroy();
		}
		if (sdkFlag == 19 || "1".equals(ChammdBean.getInitJolo())) { // jolo	
			Jolo.getInstance().joloOnDestroy();
		}
		if (sdkFlag == 20 || "1".equals(ChammdBean.getInitMango())) { // mango
			Mango.getInstance().mangoOnDestroy();
		}
		if (sdkFlag == 16 || "1".equals(ChammdBean.getInitHuawei())) { // huawei	
			Huawei.getInstance().huaweiOnDestroy();
		}
		if (sdkFlag == 21 || "1".equals(ChammdBean.getInitMStore())) {
			MStore.getInstance().mStoreOnDestroy();
		}
		if (sdkFlag == 26 || "1".equals(ChammdBean.getInitMSDK())) { // msdk	
			MSDK.getInstance().msdkOnDestroy();
		}
		 // Runs after every SDK destroy hook, whatever sdkFlag is.
		 PluginController.loginout(0);// plugin release
		
	}
	
	/**
	 * onStop下放处理
	 * 共有1个SDK
	 */
	public static void smilegameStop(){
		Log.i("TelroDorSDK", "Invoke smilegameStop().");

		if (sdkFlag == 26 || "1".equals(ChammdBean.getInitMSDK())) { // msdk
			MSDK.getInstance().msdkOnStop();
		}
		
	}

	/**
	 * Returns the paycode stored by choicePay, which callbackFailureIteratePay reuses for retries;
	 * choiceOtherPay does not change it.
	 */
	public static String getPayCode() {
		return payCode;
	}

	public static String getAddress() {
		return address;
	}

	public static void setAddress(String address) {
		Pay.address = address;
	}
	public static String getRealCode() {
		return realCode;
	}

	public static void setRealCode(String realCode) {
		Pay.realCode = realCode;
	}

	public static String getOrderId() {
		return orderId;
	}

	public static void setOrderId(String orderId) {
		Pay.orderId = orderId;
	}

	/**
	 * Returns the last chosen SDK index, -1 if the last selection found none, and 0 before any
	 * selection because the field defaults to 0.
	 */
	public static int getSdkFlag() {
		return sdkFlag;
	}
}
