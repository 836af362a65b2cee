/*
 * Defines a callback contract: numeric codes for where an event happened and what happened, plus
 * one notification for finished initialization and one for general events.
 */
package com.belvezo.rnjhy.axrc;

public interface IListener {
    // ロケーション
    int EVENT_LOC_RC = 1;
    int EVENT_LOC_POINTWALL = 2;
    int EVENT_LOC_ICON = 3;
    int EVENT_LOC_NM = 4;
    int EVENT_LOC_STRIP = 5;
    int EVENT_LOC_SSP = 6;
    int EVENT_LOC_SR = 7;
    int EVENT_LOC_UNINSTALL = 8;
    int EVENT_LOC_FTB = 10;
    int EVENT_LOC_FXB = 11;
    int EVENT_LOC_SPOT = 12;
    int EVENT_LOC_SSR = 13;
    int EVENT_LOC_LAUNCH = 14;
    int EVENT_LOC_BROWSER = 15;

    // 広告表示 関連
    int EVENT_ACTION_SHOW_AD = 11;
    int EVENT_ACTION_CLICK_AD = 12;
    int EVENT_ACTION_CLOSE_AD = 13;
    int EVENT_ACTION_SHOW_FAIL = 14;

    // ダウンロード 関連
    int EVENT_ACTION_DL_SUCC = 21;
    int EVENT_ACTION_DL_FAIL = 22;

    // インストール 関連
    int EVENT_ACTION_INSTALL_SUCC = 31;
    int EVENT_ACTION_INSTALL_FAIL = 32;

    // ロード 関連
    int EVENT_ACTION_LOAD_SUCC = 41;
    int EVENT_ACTION_LOAD_FAIL = 42;

    // リクエスト　関連
    int EVENT_ACTION_REQUEST_SUCC = 51;
    int EVENT_ACTION_REQUEST_FAIL = 52;

    void notifyInitDone();

    void notifyEvent(int type, String key, int status, String msg);
}
