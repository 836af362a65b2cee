/*
 * Runs login, payment, the exit dialog and teardown of the com.qihoo.gamecenter SDK entirely
 * through reflection on classes from the host activity's class loader, wrapping each SDK result in
 * a dynamic proxy of its IDispatcherCallback interface. One lazily created instance holds the
 * activity, the game callback, the QihooUtil helper and the session state (user info, access
 * token, offline flag, token and QT validity), which the callback handlers read and reset. init
 * must run before every other call, since they all dereference activity or qihooUtil. A pay with
 * no valid session starts a login, and a successful login calls pay again with the same paycode.
 */
package com.telrodor.sdk.qihoo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.sdk.main.TelroDorCallback;
import com.telrodor.sdk.main.TelrodorExitCallback;
import com.telrodor.utils.qihoo.QihooUserInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class Qihoo {
    /**
     * Game-side callback set by init; it is handed to every login and pay handler, which report
     * results through it.
     */
    private TelroDorCallback sgCallback;
    /**
     * Shared instance created by getInstance; setQihoo can replace it, and the callback handlers
     * always reach state through getInstance.
     */
    private static Qihoo qihoo;
    private QihooUtil qihooUtil;
    private Activity activity;
    /**
     * Stays null until login has fetched server user info, and is cleared by clearLoginResult;
     * checkLoginInfo rejects null or invalid info unless the offline flag is set.
     */
    private QihooUserInfo mQihooUserInfo = null;
    private String mAccessToken = null;
    private boolean mIsInOffline = false; // 单机模式状态
    /**
     * Both validity flags start true so the first pay is not sent to relogin; the pay callback
     * sets one false on its error codes, and getUserInfo sets both true again after the next
     * login.
     */
    private boolean isAccessTokenValid = true; // AccessToken是否有效
    private boolean isQTValid = true; // QT是否有效

    private Qihoo() {
    }

    /**
     * Synchronized lazy creation; getQihoo and setQihoo read and write the same field without
     * synchronization.
     */
    public synchronized static Qihoo getInstance() {
        if (qihoo == null) {
            qihoo = new Qihoo();
        }
        return qihoo;
    }

    /**
     * Matrix.init must run before QihooUtil is built and before any login, pay or exit call, which
     * all need the stored activity.
     */
    public void init(Activity activity, TelroDorCallback sgCallback) {
        this.activity = activity;
        this.sgCallback = sgCallback;

        PluginUtils.invokeStaticMethod(activity.getClassLoader(),
                "com.qihoo.gamecenter.sdk.matrix.Matrix", "init",
                new Class[] {Activity.class}, new Object[] { activity });

        qihooUtil = new QihooUtil(activity);
    }

    /**
     * The login result arrives in QihooLoginIDispatcherCallback.onFinished, which fetches user
     * info and then re-enters pay with this paycode; if the SDK interface class is missing, the
     * exception is only logged and the game gets no callback.
     */
    public void login(String paycode) {
        mIsInOffline = false;
        Intent intent = qihooUtil.getLoginIntent();
        try {
            InvocationHandler loginCallbackInvocationHandler =  new QihooLoginIDispatcherCallback(
                    activity, sgCallback, paycode);
            // The interface is resolved by name at run time so the proxy implements the SDK's own
            // callback type.
            Class<?> loginCallbackClassType = Class.forName("com.qihoo.gamecenter.sdk.common.IDispatcherCallback");
            Object loginCallback = Proxy.newProxyInstance(activity.getClassLoader(), new Class[]{loginCallbackClassType},
                    loginCallbackInvocationHandler);
            PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.qihoo.gamecenter.sdk.matrix.Matrix", "execute",
                    new Class[]{Context.class, Intent.class, loginCallbackClassType}, new Object[]{activity, intent, loginCallback});
        } catch (ClassNotFoundException e) {
            TelrodorUtils.printExceptionLog(e);
        }
    }

    /**
     * Checks run in a fixed order: session present, then access token, then QT, and only then the
     * purchase; each failed check goes through reLogin, which clears user info and logs in, and
     * the login handler calls pay again once the new session is stored.
     */
    public void pay(String paycode) {
        if (!qihooUtil.checkLoginInfo(mQihooUserInfo))
            qihooUtil.reLogin(paycode);
        else {
            if (!isAccessTokenValid) {
                Log.d("TelroDorSDK", "Qihoo -> AccessToken已失效，重新登录中...");
                qihooUtil.reLogin(paycode);
            } else if (!isQTValid) {
                Log.d("TelroDorSDK", "Qihoo -> QT已失效，重新登录中...");
                qihooUtil.reLogin(paycode);
            } else {
                // Null means the paycode had no entry in the properties file (the paycode has then
                // been handed to Pay.noGetPaycodeIteratePay) or building the pay info threw, so
                // nothing is launched.
                QihooPayInfo payInfo = qihooUtil.getQihooPayInfo(true, paycode);
                if (payInfo != null){
                    Intent intent = qihooUtil.getPayIntent(payInfo);
                    // Sets the same 1025 value that getPayIntent already put in the extras.
                    intent.putExtra("function_code", 1025);
                    try {
                        InvocationHandler payCallbackInvocationHandler =  new QihooPayIDispatcherCallback(
                                sgCallback, qihooUtil, paycode);
                        Class<?> payCallbackClassType = Class.forName("com.qihoo.gamecenter.sdk.common.IDispatcherCallback");
                        Object payCallback = Proxy.newProxyInstance(activity.getClassLoader(), new Class[]{payCallbackClassType},
                                payCallbackInvocationHandler);
                        // The payment result goes to QihooPayIDispatcherCallback, which may itself
                        // call reLogin on two error codes.
                        PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.qihoo.gamecenter.sdk.matrix.Matrix",
                                "invokeActivity", new Class[]{Context.class, Intent.class, payCallbackClassType},
                                new Object[]{activity, intent, payCallback});
                    } catch (ClassNotFoundException e) {
                        TelrodorUtils.printExceptionLog(e);
                    }
                } // payInfo为null：没有计费编码，getQihooPayInfo已转交其他计费SDK
            }
        }
    }

    /**
     * Always returns true, even when the SDK class cannot be found; the actual stay-or-exit choice
     * reaches the game later through sgExitCallback.
     */
    public boolean showExit(TelrodorExitCallback sgExitCallback) {
        try {
            Bundle bundle = new Bundle();
            // The flag is true whenever the current orientation is not portrait.
            bundle.putBoolean("screen_orientation", !qihooUtil.isScreenOriatationPortrait());
            bundle.putInt("function_code", 2050);
            bundle.putString("ui_background_pictrue", "");

            Class<?> containerActivityClassType = Class.forName("com.qihoo.gamecenter.sdk.activity.ContainerActivity");
            Intent intent = new Intent(activity, containerActivityClassType);
            intent.putExtras(bundle);

            InvocationHandler qihooQuitCallbackInvocationHandler =  new QihooQuitIDispatcherCallback(
                    sgExitCallback);
            Class<?> qihooIDispatcherCallbackClassType = Class.forName("com.qihoo.gamecenter.sdk.common.IDispatcherCallback");
            Object qihooQuitCallback = Proxy.newProxyInstance(activity.getClassLoader(), new Class[]{qihooIDispatcherCallbackClassType},
                    qihooQuitCallbackInvocationHandler);
            PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.qihoo.gamecenter.sdk.matrix.Matrix",
                    "invokeActivity", new Class[]{Context.class, Intent.class, qihooIDispatcherCallbackClassType},
                    new Object[]{activity, intent, qihooQuitCallback});
        } catch (ClassNotFoundException e) {
            TelrodorUtils.printExceptionLog(e);
        }
        return true;
    }

    /**
     * Needs init to have run first, because activity is dereferenced here.
     */
    public void qihooOnDestroy() {
        PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.qihoo.gamecenter.sdk.matrix.Matrix",
                "destroy", new Class[]{Context.class}, new Object[]{activity});
    }

    /**
     * Clears only the user info; the token and the flags stay, so the next pay fails
     * checkLoginInfo and logs in again unless the offline flag is set.
     */
    public void clearLoginResult() {
        mQihooUserInfo = null;
    }


    public static Qihoo getQihoo() {
        return qihoo;
    }

    public static void setQihoo(Qihoo qihoo) {
        Qihoo.qihoo = qihoo;
    }

    public QihooUserInfo getmQihooUserInfo() {
        return mQihooUserInfo;
    }

    public void setmQihooUserInfo(QihooUserInfo mQihooUserInfo) {
        this.mQihooUserInfo = mQihooUserInfo;
    }

    public String getmAccessToken() {
        return mAccessToken;
    }

    public void setmAccessToken(String mAccessToken) {
        this.mAccessToken = mAccessToken;
    }

    public boolean ismIsInOffline() {
        return mIsInOffline;
    }

    public void setmIsInOffline(boolean mIsInOffline) {
        this.mIsInOffline = mIsInOffline;
    }

    public boolean isAccessTokenValid() {
        return isAccessTokenValid;
    }

    public void setAccessTokenValid(boolean isAccessTokenValid) {
        this.isAccessTokenValid = isAccessTokenValid;
    }

    public boolean isQTValid() {
        return isQTValid;
    }

    public void setQTValid(boolean isQTValid) {
        this.isQTValid = isQTValid;
    }

}
