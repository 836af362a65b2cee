/*
 * Bridges SGSDK and TelroDor payment and ad callbacks to Lua, and caches the device IMSI, IMEI and
 * an operator code derived from the IMSI. The constructor stores the activity in the static field
 * that the pay, callback and SIM methods use and fills the caches. pay records the pay code,
 * random number, kind and Lua handle in static fields, and sgCallback reads them to build the
 * result JSON, so a second pay before a result arrives overwrites the first one's data.
 */
package com.prinefen;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.telrodor.sdk.main.TelroDorCallback;
import com.telrodor.sdk.open.SGADCallback;
import com.telrodor.sdk.open.SGCallback;
import com.telrodor.sdk.open.SGSDK;
import com.ralnetra.ultraman.Ultraman;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class PrineFen implements SGCallback, SGADCallback, TelroDorCallback{
	
	/**
	 * Must run before the static methods that use activity; the IMSI and IMEI are read here and
	 * cached.
	 */
	public PrineFen(Ultraman _act){
		activity = _act;

		// operator is computed once, from the IMSI read at construction time.
		operator = getOperatorByImsi(getImsi(activity)); 
		getImei(activity);
	}

	public static final String UNKNOWN = "10";
	
	public static Ultraman activity;
	/**
	 * Lua handle for the pending pay result; each pay call overwrites it and sgCallback releases
	 * it.
	 */
	static int mLuaCallbackFunction;
	static int mRandNum;
	static String mPayCode;
	private static String imei = null;
	private static String imsi = null;
	private static String operator = null;



	private static final String SIM_TYPE_CMCC = "00";

	private static final String SIM_TYPE_UNICOM = "01";

	private static final String SIM_TYPE_TELECOM = "02";

	// 游戏支付回调函数  luaCallback
	public static void pay(final String payCode, final int randNum,final int luaCallback,final int kind) {
		// These statics are stored before the SDK call is posted so that sgCallback can report
		// them; kind 1 selects SGSDK.otherPay, and any other value selects SGSDK.pay.
		mPayCode = payCode;	
		mRandNum = randNum;
		mKind = kind;
		mLuaCallbackFunction = luaCallback;
		activity.runOnUiThread(new Runnable() { 
			
			@Override 
			public void run() {
				if(kind == 1)
					SGSDK.otherPay(payCode);
				else
					SGSDK.pay(payCode); 
			} 
		});
	}
	
	static int mKind = 0;
	
	/**
	 * Builds the result from the SDK values and the stored pay state, shows a toast on the UI
	 * thread (payResult 1 counts as success, anything else as failure), and sends the JSON to the
	 * stored Lua handle on the GL thread before releasing it.
	 */
	@Override
	public void sgCallback(final int payResult, String extra, String orderId, String errorInfo) {
		final HashMap<String, Object> hs = new HashMap<String, Object>();
		hs.put("result", payResult);
		hs.put("payCode", mPayCode);
		hs.put("orderID", orderId);
		hs.put("randNum", mRandNum);
		hs.put("kind", mKind);
		hs.put("errorInfo", errorInfo);
		
		activity.runOnUiThread(new Runnable() { 
			@Override 
			public void run() { 
				if (payResult == 1) {
					Toast.makeText(activity, "购买物品成功，请查收！", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity, "购买物品失败，请重新支付！", Toast.LENGTH_LONG).show();
				}
			} 
		});
		
		// 把支付结果回传给 Lua
		activity.runOnGLThread(new Runnable() { 
		@Override 
		public void run() {  
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaCallbackFunction, hashMapToJson(hs)); 
			// 释放函数id 
			Cocos2dxLuaJavaBridge.releaseLuaFunction(mLuaCallbackFunction);
		} }); 
		
	}
	
	/**
	 * paycode is passed as extra, which sgCallback does not put in the JSON, so the reported
	 * payCode stays the one stored by pay.
	 */
	@Override
	public void telrodorCallback(int payResult, String paycode, String orderId, String errorInfo) {
		sgCallback(payResult, paycode, orderId, errorInfo);
	}

	/**
	 * Copied from Ultraman.mAdCallbackID on each ad callback; the GL runnables read this field
	 * when they run, not the value it had when they were posted.
	 */
	private static int adLuaCallback = -1;
	
	/**
	 * Codes 20001 to 20004 send "1" to "4" to the callback in Ultraman.mAdCallbackID and then
	 * release it, on the GL thread. Other codes send nothing and release nothing.
	 */
	@Override
	public void sgADCallback(int code, String rs, String arg2) {
		
		adLuaCallback = Ultraman.mAdCallbackID;
		
		if(code == 20001){
			// 调用成功
			Toast.makeText(activity, "广告调用成功", Toast.LENGTH_LONG).show();
			activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(adLuaCallback, "1");
					Cocos2dxLuaJavaBridge.releaseLuaFunction(adLuaCallback); 
				}
			});
		}else if( code == 20002){
			// 调用失败
			Toast.makeText(activity, "广告调用失败", Toast.LENGTH_LONG).show();
			activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(adLuaCallback, "2");
					Cocos2dxLuaJavaBridge.releaseLuaFunction(adLuaCallback);
				}
			});
		}else if( code == 20003){
			// 广告显示
			Toast.makeText(activity, "显示广告", Toast.LENGTH_LONG).show();
			activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(adLuaCallback, "3");
					Cocos2dxLuaJavaBridge.releaseLuaFunction(adLuaCallback); 
				}
			});
		}else if( code == 20004){
			// 广告关闭
			Toast.makeText(activity, "关闭广告", Toast.LENGTH_LONG).show();
			activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(adLuaCallback, "4");
					Cocos2dxLuaJavaBridge.releaseLuaFunction(adLuaCallback);
				}
			});
		}
	}
	 
	/**
	 * Gives the same output as NativeInterFace.hashMapToJson and uses its jsonEscape; an empty map
	 * makes substring throw StringIndexOutOfBoundsException.
	 */
	public static String hashMapToJson(HashMap<String, Object> hs) {
		String jsonStr = "{";
		Iterator iter = hs.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			jsonStr += "\"" + NativeInterFace.jsonEscape((String) entry.getKey()) + "\":";
			jsonStr += '"' + NativeInterFace.jsonEscape(entry.getValue() == null ? "" : entry.getValue()
					.toString()) + '"' + ",";
		}

		jsonStr = jsonStr.substring(0, jsonStr.lastIndexOf(",")) + "}";
		return jsonStr;
	}
	/**
	 * The device is queried only while the cache is null or blank, so a successful read is kept
	 * for the life of the process.
	 */
	private static String getImei(Context context) {
		if (imei == null || imei.trim().length() <= 0) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		}
		return imei;
	}
	
	private static String getImsi(Context context) { 
        if (imsi == null || imsi.trim().length() <= 0) { 
            TelephonyManager tm = (TelephonyManager) context 
                    .getSystemService(Context.TELEPHONY_SERVICE); 
            imsi = tm.getSubscriberId(); 
        }  
        return imsi;
    }
	/**
	 * A null IMSI gives UNKNOWN, and a non-null IMSI that matches none of the listed prefixes
	 * gives null; e.g. "46001…" gives SIM_TYPE_UNICOM, "01".
	 */
	private String getOperatorByImsi(String imsi) {
		String simType = null;
		if (imsi != null) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007")) {
				simType = SIM_TYPE_CMCC;
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")
					||imsi.startsWith("46009")) {
				simType = SIM_TYPE_UNICOM;
			} else if (imsi.startsWith("46003")||imsi.startsWith("46005")) {
				simType = SIM_TYPE_TELECOM;
			}
		}else{
			simType = UNKNOWN;
		}
		return simType;
	}
	
	public static String getOperator(){
		return operator;
	}
	
	/**
	 * Returns the cache without querying the device, using "" for null so callers such as
	 * NativeInterFace.getImsi can test it with equals.
	 */
	public static String getImsi(){
		if (imsi == null) {
			return "";
		}else{
			return imsi;
		}
	}
	
	public static String getImei(){
		if (imei == null) {
			return "";
		}else{
			return imei;
		}
	}
	
	/**
	 * Sends the cached operator code to Lua on the GL thread; the code is null when the IMSI
	 * matched no prefix.
	 */
	public static void getSimCardType(final int luaCallbackFunction){
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, operator);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
			}
		});

	}

}
