/*
 * Holds one channel's settings as process-wide static strings. initChammd loads them in a single
 * pass from ChammdConfig.properties through TelroDorService.getProperties, and the getters return
 * them unchanged. No value is parsed or checked, so callers compare them as text. Every getter
 * returns null until initChammd has run, and also for any key the file lacks.
 */
package com.telrodor.integration;

import android.content.Context;

import java.util.Properties;

/**
 * 渠道配置：渠道号、各运营商默认计费SDK、退出窗口开关及各SDK初始化开关（"1"为开启），
 * 由initChammd从ChammdConfig.properties读取
 */
public class ChammdBean {
	/**
	 * All fields are static, so every caller in the process shares one copy, and a second
	 * initChammd replaces all of them at once.
	 */
	private static String channel;
	/**
	 * The four operator defaults are read independently, and nothing here checks that they name a
	 * known SDK.
	 */
	private static String defaultCMCC;
	private static String defaultUNICOM;
	private static String defaultTELECOM;
	private static String defaultOTHER;
	/**
	 * Kept as text, so a caller must compare it, for example with "1", to learn the switch.
	 */
	private static String showExit;
	/**
	 * Each init flag holds the text read from the file, such as "1" or "0", or null when the key
	 * is missing.
	 */
	private static String initMM;
	private static String initCmgame;
	private static String initWoStore;
	private static String initWoMusic;
	private static String initEgame;
	private static String initLyhtgh;
	private static String initWoPlus;
	private static String initWoPlusSMS;
	private static String initDnPay;
	private static String initJR;
	private static String initSG;
	private static String initWeChat;
	private static String initSky;
	private static String initMigame;
	private static String initUC;
	private static String initHuawei;
	private static String initQihoo;
	private static String initEhoo;
	private static String initJolo;
	private static String initMango;
	private static String initMStore;
	private static String initMeitu;
	private static String initMario;
	private static String initOPPO;
	private static String initMoe;
	private static String initMSDK;
	private static String initAlipay;
	private static String initJesgoo;
	private static String initDKSingle;
	private static String initKugou;

	public static void initChammd(Context context) {
		// The file name and the text "initChammd" are passed to getProperties, and each field then
		// takes the property of its own name.
		Properties properties = TelroDorService.getProperties(context, "ChammdConfig.properties", "initChammd");
		// A key missing from the file leaves its field null, replacing any value an earlier call
		// had set.
		channel = properties.getProperty("channel");
		defaultCMCC = properties.getProperty("defaultCMCC");
		defaultUNICOM = properties.getProperty("defaultUNICOM");
		defaultTELECOM = properties.getProperty("defaultTELECOM");
		defaultOTHER = properties.getProperty("defaultOTHER");
		showExit = properties.getProperty("showExit");
		initMM = properties.getProperty("initMM");
		initCmgame = properties.getProperty("initCmgame");
		initWoStore = properties.getProperty("initWoStore");
		initWoMusic = properties.getProperty("initWoMusic");
		initEgame = properties.getProperty("initEgame");
		initLyhtgh = properties.getProperty("initLyhtgh");
		initWoPlus = properties.getProperty("initWoPlus");
		initWoPlusSMS = properties.getProperty("initWoPlusSMS");
		initDnPay = properties.getProperty("initDnPay");
		initJR = properties.getProperty("initJR");
		initSG = properties.getProperty("initSG");
		initWeChat = properties.getProperty("initWeChat");
		initSky = properties.getProperty("initSky");
		initMigame = properties.getProperty("initMigame");
		initUC = properties.getProperty("initUC");
		initHuawei = properties.getProperty("initHuawei");
		initQihoo = properties.getProperty("initQihoo");
		initEhoo = properties.getProperty("initEhoo");
		initJolo = properties.getProperty("initJolo");
		initMango = properties.getProperty("initMango");
		initMStore = properties.getProperty("initMStore");
		initMeitu = properties.getProperty("initMeitu");
		initMario = properties.getProperty("initMario");
		initOPPO = properties.getProperty("initOPPO");
		initMoe = properties.getProperty("initMoe");
		initMSDK = properties.getProperty("initMSDK");
		initAlipay = properties.getProperty("initAlipay");
		initJesgoo = properties.getProperty("initJesgoo");
		initDKSingle = properties.getProperty("initDKSingle");
		initKugou = properties.getProperty("initKugou");
	}

	public static String getChannel() {
		return channel;
	}

	public static String getDefaultCMCC() {
		return defaultCMCC;
	}

	public static String getDefaultUNICOM() {
		return defaultUNICOM;
	}

	public static String getDefaultTELECOM() {
		return defaultTELECOM;
	}

	public static String getDefaultOTHER() {
		return defaultOTHER;
	}

	public static String getShowExit() {
		return showExit;
	}

	public static String getInitMM() {
		return initMM;
	}

	public static String getInitCmgame() {
		return initCmgame;
	}

	public static String getInitWoStore() {
		return initWoStore;
	}

	public static String getInitWoMusic() {
		return initWoMusic;
	}

	public static String getInitEgame() {
		return initEgame;
	}

	public static String getInitLyhtgh() {
		return initLyhtgh;
	}

	public static String getInitWoPlus() {
		return initWoPlus;
	}

	public static String getInitWoPlusSMS() {
		return initWoPlusSMS;
	}

	public static String getInitDnPay() {
		return initDnPay;
	}

	public static String getInitJR() {
		return initJR;
	}

	public static String getInitSG() {
		return initSG;
	}

	public static String getInitWeChat() {
		return initWeChat;
	}

	public static String getInitSky() {
		return initSky;
	}

	public static String getInitMigame() {
		return initMigame;
	}

	public static String getInitUC() {
		return initUC;
	}

	public static String getInitHuawei() {
		return initHuawei;
	}

	public static String getInitQihoo() {
		return initQihoo;
	}

	public static String getInitEhoo() {
		return initEhoo;
	}

	public static String getInitJolo() {
		return initJolo;
	}

	public static String getInitMango() {
		return initMango;
	}

	public static String getInitMStore() {
		return initMStore;
	}

	public static String getInitMeitu() {
		return initMeitu;
	}

	public static String getInitMario() {
		return initMario;
	}

	public static String getInitOPPO() {
		return initOPPO;
	}

	public static String getInitMoe() {
		return initMoe;
	}

	public static String getInitMSDK() {
		return initMSDK;
	}

	public static String getInitAlipay() {
		return initAlipay;
	}

	public static String getInitJesgoo() {
		return initJesgoo;
	}

	public static String getInitDKSingle() {
		return initDKSingle;
	}

	public static String getInitKugou() {
		return initKugou;
	}
}
