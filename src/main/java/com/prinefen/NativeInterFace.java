/*
 * Static entry points that Lua code in a Cocos2d-x game calls to read device, storage, app and
 * clipboard data, run HTTP posts, open links or installers, and query SGSDK marketing pages and CD
 * keys. Most entry points take a Lua function handle, build a string or a HashMap turned into
 * JSON, and deliver it on the GL thread with callLuaFunctionWithString followed by
 * releaseLuaFunction, so each handle is called once and then freed. Clipboard access and the SGSDK
 * queries first run on the UI thread and then post their result to the GL thread. Thread hops,
 * system services and intents all go through the shared static s_instance.
 */
package com.prinefen;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrodor.sdk.open.SGSDK;
import com.ralnetra.ultraman.Ultraman;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class NativeInterFace {

	/**
	 * Shared activity used for thread hops, system services and intents; every method that
	 * dereferences it throws NullPointerException while it is null.
	 */
	public static Ultraman s_instance;
	public static String TAG = "NativeInterFace";

	/**
	 * Gathers CPU text, free RAM, data-partition sizes, build and SIM details, package fields and
	 * every manifest meta-data entry on the GL thread, then sends the JSON to the Lua callback.
	 */
	static public void getNativeInfo(final int luaCallbackFunction) {
		s_instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> hs = new HashMap<String, Object>();
				TelephonyManager tm = (TelephonyManager) s_instance.getSystemService(Context.TELEPHONY_SERVICE);
				PackageInfo packageInfo = null;
				try {
					// GET_META_DATA fills applicationInfo.metaData, which is read below; if this
					// lookup fails, packageInfo stays null and all package keys are skipped.
					packageInfo = s_instance.getPackageManager().getPackageInfo(s_instance.getPackageName(),
							PackageManager.GET_META_DATA);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// str[0] collects the processor text and str[1] the hardware word; both start
				// empty so they can be appended to.
				String[] str = { "", "" };
				String line;
				// Both constants skip the first two whitespace-separated tokens; e.g. a first line
				// "Processor : ARMv7 rev 0" splits to [Processor, :, ARMv7, rev, 0], so str[0]
				// becomes "ARMv7 rev 0 ".
				final int FIRST_PROCESSOR = 2;
				final int FIRST_HARDWARE = 2;
				try {
					FileReader fr = new FileReader("/proc/cpuinfo");
					BufferedReader br = new BufferedReader(fr, 8192);
					// Only the first two lines of the file are read: every token from index 2
					// onward on the first line, and only the token at index 2 on the second.
					line = br.readLine();
					String[] words = line.split("\\s+");
					for (int i = FIRST_PROCESSOR; i < words.length; i++) {
						str[0] = str[0] + words[i] + " ";
					}
					line = br.readLine();
					words = line.split("\\s+");
					// Only one token is taken here, so a multi-word value on the second line keeps
					// just its first word.
					str[1] += words[FIRST_HARDWARE];
					br.close();
				} catch (IOException e) {
				}
				ActivityManager activityManager = (ActivityManager) s_instance
						.getSystemService(Context.ACTIVITY_SERVICE);
				MemoryInfo memoryInfo = new MemoryInfo();
				activityManager.getMemoryInfo(memoryInfo);

				File path = Environment.getDataDirectory();
				StatFs stat = new StatFs(path.getPath());
				// StatFs reports int block counts and sizes; storing them in long variables makes
				// the byte products below long arithmetic, so partitions over 2 GB don't overflow.
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				long total = stat.getBlockCount();

				hs.put("cpu", str[0] + " " + str[1]);
				hs.put("freeRAM", memoryInfo.availMem);
				hs.put("totalROM", total * blockSize);
				hs.put("freeROM", availableBlocks * blockSize);
				hs.put("brand", android.os.Build.BRAND);
				hs.put("model", android.os.Build.MODEL);
				// getLine1Number can return null; hashMapToJson writes a null value as an empty
				// string.
				hs.put("telephone", tm.getLine1Number());
				hs.put("serviceName", tm.getSimOperatorName());
				hs.put("systemVersion", android.os.Build.VERSION.RELEASE);
				if (packageInfo != null) {
					 hs.put("versionCode", packageInfo.versionCode);
					 hs.put("packageName", packageInfo.packageName);
					 hs.put("versionName", packageInfo.versionName);
					// Meta-data entries are put after the fixed keys, so a meta-data key with the
					// same name, such as versionCode, replaces the package value.
					Bundle b = packageInfo.applicationInfo.metaData;
					if (b != null) {
						for (String key : b.keySet()) {
							hs.put(key, b.get(key));
						}
					}
				}

				// The fixed keys above are always put, so the map is never empty and hashMapToJson
				// can trim its trailing comma.
				String jsonInfo = hashMapToJson(hs);

				Log.d(TAG, "------------------------------------------------return nativeInfo:" + jsonInfo);
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, jsonInfo);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
			}
		});
	}

	/**
	 * Reports external-storage state, package version, SGSDK channel and other-pay flag, APK path
	 * and the WxShare meta-data value as JSON to the Lua callback on the GL thread.
	 */
	static public void getAppInfo(final int luaCallbackFunction) {
		s_instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> hs = new HashMap<String, Object>();

				// basePath is put only when external storage is mounted, and it ends with a
				// separator; e.g. a root of /sdcard gives "/sdcard/".
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					hs.put("hasSDCard", false);
				} else {
					String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
					hs.put("hasSDCard", true);
					hs.put("basePath", dir);
				}
				// One try covers every package and SGSDK key, so a failure partway keeps the keys
				// already put and drops the rest.
				try {
					PackageInfo packageInfo = s_instance.getPackageManager().getPackageInfo(s_instance.getPackageName(),
							PackageManager.GET_META_DATA);
					hs.put("versionCode", packageInfo.versionCode);
					hs.put("packageName", packageInfo.packageName);
					hs.put("versionName", packageInfo.versionName);
					hs.put("channelId", SGSDK.getSGChannelId());
					if (SGSDK.otherPayExist()) {
						hs.put("sgExistOtherPay", "1");
					} else {
						hs.put("sgExistOtherPay", "0");
					}
					// sourceDir is the file path of the installed APK.
					String apkName = s_instance.getApplicationInfo().sourceDir;
					System.out.println("<<<<<<<<<>>>>>>>>>>>>>>" +apkName);
					hs.put("apkPath",apkName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// A missing meta-data bundle or WxShare entry throws NullPointerException on get
				// or toString; it is caught here, so the key is simply omitted.
				try {
					ApplicationInfo appInfo = s_instance.getBaseContext().getPackageManager().getApplicationInfo(s_instance.getBaseContext().getPackageName(),
				            PackageManager.GET_META_DATA);
					hs.put("WxShare", appInfo.metaData.get("WxShare").toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// hasSDCard is put on both branches, so the map is never empty.
				String jsonInfo = hashMapToJson(hs);

				Log.d(TAG, "------------------------------------------------return nativeInfo:" + jsonInfo);
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, jsonInfo);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
			}
		});
	}

	/**
	 * Returns 1 when free bytes on external storage (storageType 1) or on the system root (any
	 * other value) are at least minSize, else 0. Because minSize is an int, thresholds stay below
	 * 2 GB. E.g. minSize 1048576 with 500000 bytes free gives 0, and an unmounted card reads as 0
	 * bytes, so any positive minSize gives 0.
	 */
	static public int checkAvailableBlock(int minSize, int storageType) {

		long availableSize = 0;

		if (storageType == 1) {
			availableSize = readSDCard();
		} else {
			availableSize = readSystem();
		}

		if (availableSize < minSize) {
			return 0;
		}

		return 1;
	}

	/**
	 * Free bytes on external storage, computed as available blocks times block size; returns 0
	 * when the storage is not mounted.
	 */
	static public long readSDCard() {
		String state = Environment.getExternalStorageState();
		long availableSize = 0;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getBlockCount();
			long availCount = sf.getAvailableBlocks();
			Log.d("", "block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:" + blockSize * blockCount / 1024 + "KB");
			Log.d("", "可用的block数目：:" + availCount + ",剩余空间:" + availCount * blockSize / 1024 + "KB");
			availableSize = availCount * blockSize;
		}
		return availableSize;
	}

	/**
	 * Free bytes on the partition holding Environment.getRootDirectory, computed the same way but
	 * with no mount check.
	 */
	static public long readSystem() {
		File root = Environment.getRootDirectory();
		StatFs sf = new StatFs(root.getPath());
		long blockSize = sf.getBlockSize();
		long blockCount = sf.getBlockCount();
		long availCount = sf.getAvailableBlocks();
		Log.d("", "block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:" + blockSize * blockCount / 1024 + "KB");
		Log.d("", "可用的block数目：:" + availCount + ",可用大小:" + availCount * blockSize / 1024 + "KB");

		return availCount * blockSize;
	}

	static public void updateAppVersion(String url) {
		Log.d(TAG, url);
		File apkfile = new File(url);
		// A missing file only logs and returns, and the caller gets no result.
		if (!apkfile.exists()) {
			Log.d(TAG, "file not exists");
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		// The base context is not an activity, and starting an activity from a non-activity
		// context needs FLAG_ACTIVITY_NEW_TASK.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		s_instance.getBaseContext().startActivity(i);
		Log.d(TAG, "---------------------------------------------------ExitGame!");
	}

	/**
	 * Lua handle stored by onConnectionChange; 0 until one is registered, and each registration
	 * replaces the previous value.
	 */
	static public int connectionChangeLuaFun = 0;

	static public void onConnectionChange(int luacallback) {
		connectionChangeLuaFun = luacallback;
	}

	/**
	 * Starts an ACTION_VIEW intent for url from s_instance; if no app handles the URI,
	 * startActivity throws ActivityNotFoundException.
	 */
	static public void openLink(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		s_instance.startActivity(intent);
	}

	static public int callBacks = 0;

	/**
	 * Builds a flat JSON object in which every value is quoted. An Integer 1 becomes
	 * {"result":"1"}, and null becomes "". Keys and values are escaped with jsonEscape. Key order
	 * follows HashMap iteration, not insertion order. The map must not be empty: with no comma,
	 * lastIndexOf returns -1 and substring throws.
	 */
	static public String hashMapToJson(HashMap<String, Object> hs) {
		String jsonStr = "{";
		Iterator iter = hs.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			jsonStr += "\"" + jsonEscape((String) entry.getKey()) + "\":";
			jsonStr += '"' + jsonEscape(entry.getValue() == null ? "" : entry.getValue().toString()) + '"' + ",";
		}

		jsonStr = jsonStr.substring(0, jsonStr.lastIndexOf(",")) + "}";
		return jsonStr;
	}

	/** Escapes quotes, backslashes and control characters, so the text stands inside a JSON string. */
	static String jsonEscape(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			// Only quote and backslash get a two-character escape; characters at or above 0x20,
			// including non-ASCII, pass through unchanged.
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				// Control characters become six-character escapes; e.g. a tab, code 9, is written
				// as a backslash, the letter u and then 0009.
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Sends imsi, imei and operator to Lua on the GL thread. An empty IMSI falls back to the value
	 * saved in the gameConf preferences, and a non-empty one is saved there, so a later run
	 * without a readable SIM still reports the last known IMSI.
	 */
	public static void getImsi(final int luaCallbackFunction) {
		s_instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> hs = new HashMap<String, Object>();
				String imsi = PrineFen.getImsi();
				String imei = PrineFen.getImei();
				SharedPreferences sp = s_instance.getSharedPreferences("gameConf", Context.MODE_PRIVATE);
				if ("".equals(imsi)) {
					imsi = sp.getString("imsi", ""); 
				}else{
					sp.edit().putString("imsi", imsi).commit();
				}
				hs.put("imsi", imsi);
				hs.put("imei", imei);
				hs.put("operator", PrineFen.getOperator());
				String jsonInfo = hashMapToJson(hs);

				Log.d(TAG, "------------------------------------------------return nativeInfo:" + jsonInfo);
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, jsonInfo);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
			}
		});
	}
	
	/**
	 * Posts form fields parsed from param to url with a 4000 ms timeout, then passes the response
	 * body, or a JSON error object, to the Lua callback on the GL thread.
	 */
	public static void doHttpPost(String url, String param, final int luaCallback){
		AsyncHttpClient client = new AsyncHttpClient();
		AsyncHttpResponseHandler cb = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				System.out.println("send success");  
				callback(response);
			}

			@Override
			public void onFailure(Throwable error) {
				System.out.println("send failed");  
				HashMap<String, Object> hs = new HashMap<String, Object>();
				hs.put("result", 1);
				hs.put("error", error.toString()); 

				// The error JSON has every value quoted, e.g. result becomes "1"; key order
				// follows HashMap iteration.
				callback(NativeInterFace.hashMapToJson(hs));
			}
			
			// Both handlers funnel through here, so the Lua handle is called and released once,
			// whichever outcome fires.
			private void callback(final String ret){
				s_instance.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, ret);
						Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallback);
					}
				}); 
			}
		};

		RequestParams params=new RequestParams(); 
		// param holds pairs separated by ';', with key and value separated by ','; e.g.
		// "a,1;b,2;c" posts a=1 and b=2 and drops c, because only pieces that split into exactly
		// two parts are kept. A value containing ',' therefore can't be sent.
		if (!"".equals(param)) {
			String[] ret = param.split(";");
			for (int i = 0; i < ret.length; i++) {
				String[] p = ret[i].split(",");
				if (p.length == 2) {
					params.put(p[0], p[1]);
				}
			}
		}
		
		client.setTimeout(4000);
		client.post(url, params, cb);
	}
	
	/**
	 * Forwards type unchanged to s_instance.onExit.
	 */
	public static void exitGame(int type){
		System.out.println("....退出  ");
		s_instance.onExit(type);
		System.out.println("退出... ");
	}
	
	public static void gamePause(){
	}
	
	/**
	 * The SGSDK call is posted to the UI thread, so this method returns before it runs.
	 */
	public static void moreGame(){
		// 显示游戏推广平台
		s_instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				SGSDK.showMoreGame();
			}
		});
	}
	
	/**
	 * Reads clipboard text on the UI thread and forwards it to the Lua callback on the GL thread.
	 * An empty primary clip on the newer path sends "". If any exception is thrown, the Lua
	 * callback is neither called nor released.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) public static void copyFromClipboard(final int luaCallback) {
		s_instance.runOnUiThread(new Runnable() {
		// ret is a field of the runnable so that the inner GL runnable can read the value assigned
		// in run.
		String ret = "";

			@Override
		public void run() {
			try { 
				// The comparison is strictly greater, so API 11 itself takes the legacy text
				// clipboard branch.
				if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {  
					ClipboardManager cbb = (ClipboardManager) s_instance.getSystemService(Context.CLIPBOARD_SERVICE);
					if (cbb.hasPrimaryClip()) {
						ClipData text = cbb.getPrimaryClip();
						// With several items the last one is used; e.g. an item count of 3 reads
						// index 2, coerced to text.
						ret = text.getItemAt(text.getItemCount()-1).coerceToText(s_instance).toString();
					}
				}else{
					android.text.ClipboardManager c2 =
					(android.text.ClipboardManager)s_instance.getSystemService(Context.CLIPBOARD_SERVICE);
					ret = c2.getText().toString();
				}
				
				s_instance.runOnGLThread(new Runnable() { 
				@Override 
				public void run() { 
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, ret);
					// 释放函数id
					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallback);
				}
			});
        
			} 
			catch (Exception e) 
			{ 
				e.printStackTrace(); 
			}
		} 
		});
 
	}
	
	/**
	 * Asks SGSDK.getMarketingPage for itemId on the UI thread and sends the result to Lua on the
	 * GL thread as a decimal string. A negative result is sent as "", so 3 gives "3" and -1 gives
	 * "". An exception skips the callback.
	 */
	public static void getQuickPayData(final String itemId, final int luaCallback){  
		System.out.println("###getQuickPayData--" + itemId + "call-->" +luaCallback);
		s_instance.runOnUiThread(new Runnable() {
			// Kept on the runnable so the GL runnable can read the value set in run.
			String retStr = "";
			int ret = 0; 
			@Override
			public void run() {
				try { 
					ret =  SGSDK.getMarketingPage(itemId); 
					if(ret >= 0) {
						retStr += ret;
					}
 
					s_instance.runOnGLThread(new Runnable() { 					
					@Override 
					public void run() { 
						System.out.println("QuickPay....  " + retStr + "call-->" + luaCallback);
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, retStr);

						// 释放函数id 
						Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallback);
					}
				});
				} 
				catch (Exception e) 
				{ 
					e.printStackTrace(); 
				}
			} 
		});
	 
	}
	
	/**
	 * Same flow as getQuickPayData, including "" for negative results; only the log text differs.
	 */
	public static void getSmallPayData(final String itemId, final int luaCallback){
		System.out.println("###getSmallPayData--" + itemId + "call-->" + luaCallback);
		s_instance.runOnUiThread(new Runnable() {
			String retStr = "";
			int ret = 0; 
			@Override
			public void run() {
				try { 
					ret =  SGSDK.getMarketingPage(itemId); 
					if(ret >= 0) {
						retStr += ret;
					}
 
					s_instance.runOnGLThread(new Runnable() { 
					 
					@Override 
					public void run() { 
						System.out.println("SmallPay...." + retStr + "call-->" + luaCallback);
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, retStr);
						// 释放函数id 
						Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallback);
					}
				});
				} 
				catch (Exception e) 
				{ 
					e.printStackTrace(); 
				}
				
			} 
		});

	}
	
	/**
	 * Same flow as getSmallPayData, and the GL-thread log uses the same SmallPay text.
	 */
	public static void getNewYearData(final String itemId, final int luaCallback){
		System.out.println("###getNewYearData--" + itemId + "call-->" + luaCallback);
		s_instance.runOnUiThread(new Runnable() {
			String retStr = "";
			int ret = 0; 
			@Override
			public void run() {
				try { 
					ret =  SGSDK.getMarketingPage(itemId); 
					if(ret >= 0) {
						retStr += ret;
					}
 
					s_instance.runOnGLThread(new Runnable() { 
					 
					@Override 
					public void run() { 
						System.out.println("SmallPay...." + retStr + "call-->" + luaCallback);
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, retStr);

						// 释放函数id 
						Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallback);	
					}
				});
				} 
				catch (Exception e) 
				{ 
					e.printStackTrace(); 
				}
				
			} 
		});

	}
	
	/**
	 * Redeems cdKey through SGSDK.useCdKey and sends the returned int as text; unlike the
	 * marketing-page methods, negative codes are sent too, e.g. -2 gives "-2".
	 */
	public static void getCdKayData(final String cdKey, final int luaCallback){
		System.out.println("###getCdKay--" + cdKey + "call-->" + luaCallback);
		s_instance.runOnUiThread(new Runnable() {
			String retStr = "";
			 
			@Override
			public void run() {
				try { 
					int ret =  SGSDK.useCdKey(cdKey);
					retStr += ret;
 
					s_instance.runOnGLThread(new Runnable() { 
					 
					@Override 
					public void run() {
						System.out.println("getCdKay...." + retStr + "call-->" + luaCallback);
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, retStr);

						// 释放函数id 
						Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallback);		
					}
				});
				} 
				catch (Exception e) 
				{ 
					e.printStackTrace(); 
				}
				
			} 
		});

	}
	
	/**
	 * Same flow as getQuickPayData; only the log text differs.
	 */
	public static void getActivityOpenData(final String itemId, final int luaCallback){ 
		System.out.println("###getActivityOpenData--" + itemId + "call-->" +luaCallback);
		s_instance.runOnUiThread(new Runnable() {
			String retStr = "";
			int ret = 0; 
			@Override
			public void run() {
				try { 
					ret =  SGSDK.getMarketingPage(itemId); 
					if(ret >= 0) {
						retStr += ret;
					}
 
					s_instance.runOnGLThread(new Runnable() { 
					 
					@Override 
					public void run() { 
						System.out.println("ActivityOpen....  " + retStr + "call-->" + luaCallback);
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, retStr);
						// 释放函数id 
						Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallback);
						
					}
				});
				} 
				catch (Exception e) 
				{ 
					e.printStackTrace(); 
				}
				
			} 
		});

	}
	
}
