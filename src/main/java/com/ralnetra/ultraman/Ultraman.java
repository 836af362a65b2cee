/*
 * Main Cocos2d-x activity for the game. In onCreate it loads the native library, sets up
 * analytics, the PSNative and PSNetwork helpers, a connectivity receiver and the Pay SDK, then
 * shows a splash overlay for two seconds. Lifecycle callbacks forward to Pay, and resume and pause
 * also go to UMGameAgent. Quitting starts in onExit with a Lua function handle: Pay's exit flow
 * runs, or a local confirmation dialog if Pay reports false. Both paths call and release the Lua
 * handle on the GL thread, then unregister the receiver, finish and end the process on the UI
 * thread.
 */
package com.ralnetra.ultraman;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prinefen.ConnectionChangeReceiver;
import com.prinefen.NativeInterFace;
import com.prinefen.PrineFen;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelrodorExitCallback;
import com.umeng.analytics.game.UMGameAgent;
import com.ralnetra.signature.SignatureManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;

public class Ultraman extends Cocos2dxActivity {

    static {
        // Runs once when the class loads, so the native libgame.so code is in memory before
        // onCreate starts the engine.
        System.loadLibrary("game");
    }

    public static int mAdCallbackID;

    /**
     * Kept so the same receiver instance can be unregistered later; it is set by registerReceiver
     * during onCreate.
     */
    private ConnectionChangeReceiver connectionChangeReceiver;
    // ===========================================================
    // Fields
    // ===========================================================

    protected Cocos2dxActivity activity;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 调试模式设置
        UMGameAgent.setDebugMode(true);
        // 统计代码初始化
        UMGameAgent.init(this);
        // Stores this activity in a static field so NativeInterFace code can reach it without a
        // reference being passed in.
        NativeInterFace.s_instance = this;
        // Refers to the same object as this; the anonymous runnables and MyExitCallback use it,
        // and it stays null until this line runs.
        activity = this;
        PSNative.init(Ultraman.this);
        PSNetwork.init(this);
        registerReceiver();
        // After this init, the lifecycle overrides below forward each event to Pay.
        Pay.init(this, new PrineFen(this));
        new SignatureManager(this);
        // Runs last, after super.onCreate has set up the GL view, so addContentView places the
        // splash above it.
        showSplash();
    }

    // ===========================================================
    // activity生命周期监听方法
    // ===========================================================
    @Override
    public void onResume() {
        super.onResume();

        UMGameAgent.onResume(this);
        Pay.smilegameResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        UMGameAgent.onPause(this);
        Pay.smilegamePause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Pay.smilegameDestroy();
        /* 取消注册receiver */
        activity.unregisterReceiver(connectionChangeReceiver);
        // finish followed by System.exit(0) ends the whole process rather than leaving it cached.
        activity.finish();
        System.exit(0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        Pay.smilegameRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        Pay.smilegameStop();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {

        Pay.smilegameActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The chooser below requests RGB 5-6-5 with no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(
                this);
        // Ultraman should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    private void registerReceiver() {
        // CONNECTIVITY_ACTION broadcasts are sent whenever the network connection changes.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionChangeReceiver = new ConnectionChangeReceiver();
        // Resolves to Context.registerReceiver(BroadcastReceiver, IntentFilter), not to this
        // private no-argument method.
        registerReceiver(connectionChangeReceiver, filter);
    }

    /**
     * When Pay.telrodorExit returns false, the local dialog from exitWithoutSDK is shown instead,
     * and luaCallback is handed to that path.
     */
    public void onExit(final int luaCallback){

        boolean exitOK = Pay.telrodorExit(new MyExitCallback(luaCallback));
        if(! exitOK){
            exitWithoutSDK(luaCallback);
        }

    }

    /*!
     * 没有同时集成计费或sdk时，调用该方法退出
     */
    public void exitWithoutSDK(final int luaCallback){
        // Posted to the UI thread, where Android dialogs must be built and shown.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage("确定退出吗");
                builder.setIcon(android.R.drawable.ic_dialog_info);
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Lua functions must be called on the GL thread, so the exit
                                // waits there for Lua's callback, then goes back to the UI thread.
                                activity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        System.out.println("call lua exit");
                                        // Calls the Lua function with an empty string, then
                                        // releases the handle, which is not valid afterwards.
                                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, "");
                                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallback);
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Runs only after the Lua callback has returned on
                                                // the GL thread, so Lua code finishes before the
                                                // process ends.
                                                activity.unregisterReceiver(connectionChangeReceiver);
                                                activity.finish();
                                                System.exit(0);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
    }

    /**
     * Holds the Lua handle from onExit until Pay reports whether the user confirmed the exit.
     */
    private class MyExitCallback implements TelrodorExitCallback {

        private int luaCallback;

        public MyExitCallback(int luaCallback) {
            this.luaCallback = luaCallback;
        }

        // 回调返回的数据，boolean类型，true表示确定退出，false表示取消退出
        public void telrodorExitCallback(boolean isExit) {
            if (isExit) {
                Toast.makeText(Ultraman.this, "确认退出", Toast.LENGTH_LONG).show();
                // Same GL-then-UI sequence as in exitWithoutSDK: call and release the Lua
                // function, then unregister the receiver, finish and exit.
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("call lua exit");
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, "");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallback);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.unregisterReceiver(connectionChangeReceiver);
                                activity.finish();
                                System.exit(0);
                            }
                        });
                    }
                });
            } else {
                Toast.makeText(Ultraman.this, "取消退出", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The splash layout and its root view are both found by the resource name splash rather than
     * by generated R constants.
     */
    private void showSplash() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 0;
        params.gravity = Gravity.CENTER;

        // getIdentifier returns 0 when no layout named splash exists in this package, and
        // inflating that id fails.
        final View splashLayout = getLayoutInflater().inflate(
                getResources().getIdentifier("splash", "layout",
                        getPackageName()), null);
        this.addContentView(splashLayout, params);

        // A Handler built with no arguments binds to the current thread's Looper, and onCreate
        // runs on the UI thread, so the removal below runs there too.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int resId = getResources().getIdentifier("splash", "id",
                        getPackageName());
                // The view with id splash is expected to be a LinearLayout; a view of another type
                // would fail this cast.
                final LinearLayout image = (LinearLayout) findViewById(resId);
                // If no view has that id, findViewById returns null and nothing is removed.
                if (image != null) {
                    ViewGroup parent = (ViewGroup) image.getParent();
                    parent.removeView(image);
                }
            }
        }, 2000);
    }

}
