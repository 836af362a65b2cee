/*
 * Decides which payment, advertising and statistics SDKs to start by reading per-SDK switches from
 * ChammdBean, where only the value "1" counts as on. It maps SDK names to numeric pay-mode codes,
 * and judgePaymentWayExists checks those codes against the same switches. It also picks a default
 * channel from the SIM card's operator code and loads a paycode properties file from app storage
 * or assets. Channel configuration comes either from an AES-encrypted hex entry in the
 * telrodor.security asset or, failing that, from a plain asset file. The instance methods keep no
 * state and read everything from ChammdBean, the Context and the assets.
 */
package com.telrodor.integration;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import cn.telrodor.pluginx.utils.ContextUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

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
import com.telrodor.sdk.main.TelroDorCallback;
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

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds no fields, so each method can be called on its own; every switch check sees whatever
 * ChammdBean returns at that moment.
 */
public class TelroDorService {
	
	/**
	 * Starts every payment SDK whose switch is exactly "1", in the fixed order below, handing each
	 * the same activity and callback. A null or any other value leaves that SDK untouched, because
	 * "1".equals(null) is false.
	 */
	public void initOtherSDK(Activity activity,TelroDorCallback telroDorCallback){
		
		if ("1".equals(ChammdBean.getInitMM())) {
			MM.getInstance().init(activity, telroDorCallback);
		}
		
		if ("1".equals(ChammdBean.getInitCmgame())) {
		    Cmgame.getInstance().init(activity, telroDorCallback);
		}
		
		if ("1".equals(ChammdBean.getInitWoStore())) {
		    WoStore.getInstance().init(activity, telroDorCallback);
		}
		
		if ("1".equals(ChammdBean.getInitWoMusic())) {
		    WoMusic.getInstance().init(activity, telroDorCallback);
		}
		
		if ("1".equals(ChammdBean.getInitEgame())) {
		    Egame.getInstance().init(activity, telroDorCallback);
		}
		
		if ("1".equals(ChammdBean.getInitLyhtgh())) {
		    Lyhtgh.getInstance().init(activity, telroDorCallback);
		}
		
		if ("1".equals(ChammdBean.getInitWoPlus())) {
		    WoPlus.getInstance().init(activity, telroDorCallback);
		}
		
		if ("1".equals(ChammdBean.getInitWoPlusSMS())) {
		    WoPlusSMS.getInstance().init(activity, telroDorCallback);
		}
		
		if ("1".equals(ChammdBean.getInitDnPay())) {
		    DnPay.getInstance().init(activity, telroDorCallback);
		}
		
		if ("1".equals(ChammdBean.getInitJR())) {
		    JR.getInstance().init(activity, telroDorCallback);
		}
		
		if ("1".equals(ChammdBean.getInitSG())) {
		    SG.getInstance().init(activity, telroDorCallback);
		}
		
		if ("1".equals(ChammdBean.getInitWeChat())) {
		    WeChat.getInstance().init(activity, telroDorCallback);
		}
		
        if ("1".equals(ChammdBean.getInitSky())) {
		    Sky.getInstance().init(activity, telroDorCallback);
		}
        
        if ("1".equals(ChammdBean.getInitMigame())) {
		    Migame.getInstance().init(activity, telroDorCallback);
		}
        
        if ("1".equals(ChammdBean.getInitUC())) {
		    UC.getInstance().init(activity, telroDorCallback);
		}
        
        if ("1".equals(ChammdBean.getInitHuawei())) {
		    Huawei.getInstance().init(activity, telroDorCallback);
		}
        
        if ("1".equals(ChammdBean.getInitQihoo())) {
		    Qihoo.getInstance().init(activity, telroDorCallback);
		}
        
        if ("1".equals(ChammdBean.getInitEhoo())) {
		    Ehoo.getInstance().init(activity, telroDorCallback);
		}
        
        if ("1".equals(ChammdBean.getInitJolo())) {
		    Jolo.getInstance().init(activity, telroDorCallback);
		}
        
        if ("1".equals(ChammdBean.getInitMango())) {
		    Mango.getInstance().init(activity, telroDorCallback);
		}
        
        if ("1".equals(ChammdBean.getInitMStore())) {
		    MStore.getInstance().init(activity, telroDorCallback);
		}
        
        if ("1".equals(ChammdBean.getInitMeitu())) {
		    Meitu.getInstance().init(activity, telroDorCallback);
		}
        
        if ("1".equals(ChammdBean.getInitMario())) {
		    Mario.getInstance().init(activity, telroDorCallback);
		}
        
        if ("1".equals(ChammdBean.getInitOPPO())) {
		    OPPO.getInstance().init(activity, telroDorCallback);
		}
        
        if ("1".equals(ChammdBean.getInitMoe())) {
		    Moe.getInstance().init(activity, telroDorCallback);
		}
        
        if ("1".equals(ChammdBean.getInitMSDK())) {
		    MSDK.getInstance().init(activity, telroDorCallback);
		}
		
        if ("1".equals(ChammdBean.getInitAlipay())) {
		    Alipay.getInstance().init(activity, telroDorCallback);
		}
	}
	
	/**
	 * Applies the same switch rule to the two ad platforms, which receive only the activity and no
	 * callback.
	 */
	public void initADPlatform(Activity activity){
		if("1".equals(ChammdBean.getInitJesgoo())){
			Jesgoo.getInstance().init(activity);
		}
		if ("1".equals(ChammdBean.getInitDKSingle())) {
			DKSingle.getInstance().init(activity);
		}
	}
	
	/**
	 * Starts the Kugou statistics SDK only when its switch is "1"; nothing else is initialised
	 * here.
	 */
	public void initStatsSDK(Activity activity){
		if ("1".equals(ChammdBean.getInitKugou())) {
			Kugou.getInstance().init(activity);
		}
	}
	
	/**
	 * Maps the SIM type code from ContextUtils to the matching default from ChammdBean: "00" gives
	 * the CMCC default, "01" UNICOM, "02" TELECOM, and any other code the OTHER default. The
	 * returned code is the receiver of equals, so it must not be null.
	 */
	public String judgeOperatorBySimCard(Context context){
		String simCardType = ContextUtils.getSimCardType(context);
		if(simCardType.equals("00")){
			return ChammdBean.getDefaultCMCC();
		}else if(simCardType.equals("01")){
			return ChammdBean.getDefaultUNICOM();
		}else if(simCardType.equals("02")){
			return ChammdBean.getDefaultTELECOM();
		}else{
			return ChammdBean.getDefaultOTHER();
		}
	}
	
	/**
	 * Returns null when neither the private file nor the asset exists, so callers must check for
	 * null before reading keys.
	 */
	public Properties getPaycodeFile(Context context){
		FileInputStream fis = null;
		InputStream is = null;
		Properties proper = null;
		try {
			// A copy in the app's private files directory takes precedence, so a file written
			// there overrides the bundled asset of the same name.
			File paycodeFile = new File(context.getFilesDir(), "paycode.properties");
			// Only the root of the assets folder is listed, so the asset is found only when it
			// sits at top level.
			List<String> paths = Arrays.asList(context.getAssets().list(""));
			if(paycodeFile.exists() || paths.contains("paycode.properties")){
			    proper = new Properties();
				if(!paycodeFile.exists()){
					is = context.getAssets().open("paycode.properties");
			        proper.load(is);
			        is.close();
				}else{
			        fis = new FileInputStream(paycodeFile);
			        proper.load(fis);					
			        fis.close();
				}
			}
		} catch (IOException e) {
			// After an I/O error the result is null if the failure came before the Properties
			// object was created; otherwise it holds whatever was loaded before the error.
			TelrodorUtils.printExceptionLog(e);
		}
		return proper;
	}
	
	/**
	 * Matches the SDK name exactly and case-sensitively to its pay-mode code. For example,
	 * "WeChat" gives 12 while "wechat" gives -1. Code 5 is never produced, and unknown or null
	 * names give -1. These are the codes judgePaymentWayExists tests.
	 */
	public int getSDKFlagByPaycodeFile(String sdkName) {
		int sdkFlag = -1;
		if ("MM".equals(sdkName)) {
			return 0;
		}
		
		if ("Cmgame".equals(sdkName)) {
			return 1;
		}
		
        if ("WoStore".equals(sdkName)) {
			return 2;
		}
        
        if ("WoMusic".equals(sdkName)) {
			return 3;
		}
        
        if ("Egame".equals(sdkName)) {
            return 4;
        }
        
        if ("Lyhtgh".equals(sdkName)) {
    		return 6;
    	}
        
        if ("WoPlus".equals(sdkName)) {
    		return 7;
    	}
        
        if ("WoPlusSMS".equals(sdkName)) {
            return 8;
        }
        
        if ("DnPay".equals(sdkName)) {
            return 9;
        }
        
        if ("JR".equals(sdkName)) {
            return 10;
        }
        
        if ("SG".equals(sdkName)) {
            return 11;
        }
        
        if ("WeChat".equals(sdkName)) {
            return 12;
        }
        
        if ("Sky".equals(sdkName)) {
            return 13;
        }
        
        if ("Migame".equals(sdkName)) {
            return 14;
        }
        
        if ("UC".equals(sdkName)) {
            return 15;
        }
        
        if ("Huawei".equals(sdkName)) {
            return 16;
        }
        
        if ("Qihoo".equals(sdkName)) {
            return 17;
        }
        
        if ("Ehoo".equals(sdkName)) {
            return 18;
        }
        
        if ("Jolo".equals(sdkName)) {
            return 19;
        }
        
        if ("Mango".equals(sdkName)) {
            return 20;
        }
        
        if ("MStore".equals(sdkName)) {
            return 21;
        }
        
        if ("Meitu".equals(sdkName)) {
            return 22;
        }
        
        if ("Mario".equals(sdkName)) {
            return 23;
        }
        
        if ("OPPO".equals(sdkName)) {
            return 24;
        }
        
        if ("Moe".equals(sdkName)) {
            return 25;
        }
        
        if ("MSDK".equals(sdkName)) {
            return 26;
        }
        
        if ("Alipay".equals(sdkName)) {
            return 27;
        }
        
		// Reached only when no name matched, so the caller receives -1, which
		// judgePaymentWayExists treats as unusable.
		return sdkFlag;
	}
	
	/**
	 * Returns true when the mode is -1 or when its SDK switch is not "1". For example, 12 gives
	 * false when the WeChat switch is "1" and true when it is "0". Codes with no clause, such as 5
	 * or 28, fall through to false.
	 */
	public boolean judgePaymentWayExists(int payMode){
		boolean existFlag = false;
		if((-1 == payMode)
			||(0==payMode && !"1".equals(ChammdBean.getInitMM()))
			||(1==payMode && !"1".equals(ChammdBean.getInitCmgame()))
			||(2==payMode && !"1".equals(ChammdBean.getInitWoStore()))
			||(3==payMode && !"1".equals(ChammdBean.getInitWoMusic()))
			||(4==payMode && !"1".equals(ChammdBean.getInitEgame()))
			||(6==payMode && !"1".equals(ChammdBean.getInitLyhtgh()))
			||(7==payMode && !"1".equals(ChammdBean.getInitWoPlus()))
			||(8==payMode && !"1".equals(ChammdBean.getInitWoPlusSMS()))
			||(9==payMode && !"1".equals(ChammdBean.getInitDnPay()))
			||(10==payMode && !"1".equals(ChammdBean.getInitJR()))
			||(11==payMode && !"1".equals(ChammdBean.getInitSG()))
			||(12==payMode && !"1".equals(ChammdBean.getInitWeChat()))
			||(13==payMode && !"1".equals(ChammdBean.getInitSky()))
			||(14==payMode && !"1".equals(ChammdBean.getInitMigame()))
			||(15==payMode && !"1".equals(ChammdBean.getInitUC()))
			||(16==payMode && !"1".equals(ChammdBean.getInitHuawei()))
			||(17==payMode && !"1".equals(ChammdBean.getInitQihoo()))
			||(18==payMode && !"1".equals(ChammdBean.getInitEhoo()))
			||(19==payMode && !"1".equals(ChammdBean.getInitJolo()))
			||(20==payMode && !"1".equals(ChammdBean.getInitMango()))
			||(21==payMode && !"1".equals(ChammdBean.getInitMStore()))
			||(22==payMode && !"1".equals(ChammdBean.getInitMeitu()))
			||(23==payMode && !"1".equals(ChammdBean.getInitMario()))
			||(24==payMode && !"1".equals(ChammdBean.getInitOPPO()))
			||(25==payMode && !"1".equals(ChammdBean.getInitMoe()))
			||(26==payMode && !"1".equals(ChammdBean.getInitMSDK()))
			||(27==payMode && !"1".equals(ChammdBean.getInitAlipay()))){
			existFlag = true;
		}else{
			existFlag = false;
		}
		return existFlag;
	}

    // Returns the channel's encrypted config from the security file; falls back to the plain asset file
    public static Properties getProperties(Context context, String configFile, String payChannel) {
    	// Looks up the security file under payChannel minus its first four characters; for
    	// example, "pay_MM" looks up "MM". The value is hex text that decodes to AES ciphertext,
    	// and the plaintext is itself a properties file.
    	Properties result = new Properties();
		InputStream is = null;
        try {
        	is = context.getAssets().open("telrodor.security");
            result.load(is);
            is.close();
            try {
        		// Any of these steps can throw: payChannel shorter than four characters, no entry
        		// for the key, bad hex, or failed decryption. The catch below logs the exception
        		// and control moves on to the plain-file fallback.
        		String cipherVal = result.getProperty(payChannel.substring(4));
        		byte[] input = TelrodorUtils.hex2Byte(cipherVal);
        		byte[] realVal = decryptAES(input);
        		ByteArrayInputStream inputStream = new ByteArrayInputStream(realVal);
    	        // A fresh Properties replaces the security file's entries, so the caller sees only
    	        // the decrypted channel settings.
    	        result = new Properties();
    	        result.load(inputStream);
    	        inputStream.close();
    	        return result;
    		} catch (Exception e) {
    			TelrodorUtils.printExceptionLog(e);
    	    }
		} catch (IOException e) {
			// When the security asset cannot be opened or read, the method only logs; result is
			// still empty at this point, so the fallback loads configFile on its own.
			Log.e("TelroDorSDK", "Security file not find!");
		}
        
        try {
        	is = context.getAssets().open(configFile);
            // If the security file loaded but decryption failed, its entries are still in result.
            // configFile's entries are added on top and win on any shared key.
            result.load(is);
            is.close();
		} catch (IOException e) {
			TelrodorUtils.printExceptionLog(e);
		}
		// If configFile also cannot be opened, the returned Properties may be empty, or may hold
		// only the security file's entries.
		return result;
    }
    
    /**
     * Decrypts with AES in ECB mode with PKCS5 padding, using a key Base64-decoded from a constant
     * inside the method. Input whose length is not a multiple of 16 bytes throws
     * IllegalBlockSizeException. A wrong key or corrupted data usually shows up as
     * BadPaddingException. Both exceptions propagate to getProperties, which catches them.
     */
    private static byte[] decryptAES(byte[] data) throws NoSuchAlgorithmException, 
    	NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
    	Key key = new SecretKeySpec(Base64.decode("BASE64_AES_KEY_PLACEHOLDER", Base64.DEFAULT), "AES");  
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");  
        cipher.init(Cipher.DECRYPT_MODE, key);  
        byte[] realByte = cipher.doFinal(data);
        return realByte;
    }
	
}
