/*
 * Covers the WeChat and Alipay routes on a SIM whose priority list ends in Alipay, Jesgoo's
 * advertisement dialog, Kugou's start-up and platform-event logging, and the order in which
 * Pay.telrodorExit picks an SDK's exit dialog. The wallet tests share route, which checks that the
 * unpaid first SDK moves on to the paid second one, then calls movesOn. The exit test turns SDKs
 * off one by one through ChammdBean's static fields. It checks that each next SDK's listener
 * answers the callback, both confirmed and cancelled.
 */
package com.telrodor.sdk;

import static com.telrodor.sdk.SdkRoute.logs;
import static com.telrodor.sdk.SdkRoute.movesOn;
import static com.telrodor.sdk.SdkRoute.pay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;

import com.alipay.agent.AliPayAgent;
import com.kugou.game.sdk.api.common.OnPlatformEventListener;
import com.ralnetra.ultraman.Launcher;
import com.telrodor.integration.ChammdBean;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelrodorExitCallback;
import com.telrodor.statistics.kugou.Kugou;
import com.telrodor.statistics.kugou.KugouOnPlatformEventListener;
import com.wxpay.agent.WXPayAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** WeChat and Alipay routes, Jesgoo's advertisement, Kugou's statistics, and Pay.telrodorExit's order. */
@RunWith(RobolectricTestRunner.class)
public class WalletAdStatsTest {

	@Before
	public void unpaid() {
		// The flags are static, so each test starts from unpaid.
		WXPayAgent.paid = AliPayAgent.paid = false;
	}

	/** A SIM of another carrier: the priority list is read, and its end falls back to Alipay. */
	private static void start(String first, String second) throws Exception {
		Launcher.writeFile("paycode.properties", "0=" + first + "\n1=" + second + "\n");
		Launcher.start("310260000000000");
	}

	/** The first SDK's unpaid answer on P001 moves on to the second, which pays; P003 is mapped by neither. */
	private static void route(String unpaidCharge, String paidCharge, int first, int second) throws Exception {
		// Only the second SDK's flag is set, so the first SDK's unpaid line and the second's paid
		// line must both be logged.
		String json = pay("P001", 3);
		assertTrue(json, json.contains("\"result\":\"1\"") && json.contains("\"payCode\":\"P001\""));
		assertTrue(json, json.contains("\"orderID\":\"" + Pay.getOrderId() + "\""));
		assertTrue(logs(), logs().contains(unpaidCharge) && logs().contains(paidCharge));
		movesOn(first, second);
	}

	@Test
	public void weChat() throws Exception {
		start("WeChat", "Alipay");
		AliPayAgent.paid = true;
		// WeChat fails with state -2 and Alipay pays; their failure lines use numbers 12 and 27.
		route("code=x_wx_gold_100, extra=, state=-2", "code=z_ali_gold_100, extra=, state=88888888", 12, 27);
	}

	@Test
	public void alipay() throws Exception {
		start("Alipay", "WeChat");
		WXPayAgent.paid = true;
		// Alipay's own unpaid state is 6001.
		route("code=z_ali_gold_100, extra=, state=6001", "code=x_wx_gold_100, extra=, state=88888888", 27, 12);
	}

	@Test
	public void jesgooAdvertisement() throws Exception {
		Launcher.start(null);
		Pay.telrodorAdvertisement();
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		// The advertisement must be a dialog already showing, with this title.
		assertTrue(ad.isShowing());
		assertEquals("推荐精品游戏", shadowOf(ad).getTitle().toString());
	}

	@Test
	public void kugouStatistics() throws Throwable {
		Launcher.start(null);
		// Kugou's init, enter and guest login lines are all logged during start-up.
		assertTrue(logs(), logs().contains("init: merchantId=1000, appId=10001, appKey=demoKugouAppKey, gameId=20001, code=demoCode, supportForceUpdate=false, activityOrientation=0"));
		assertTrue(logs(), logs().contains("enter: server 1, role \"\""));
		assertTrue(logs(), logs().contains("KugouOnPlatformEventListener -> 登录成功:guest"));
		KugouOnPlatformEventListener listener = new KugouOnPlatformEventListener(RuntimeEnvironment.getApplication());
		Method onEventOccur = OnPlatformEventListener.class.getMethod("onEventOccur", int.class, Bundle.class);
		// Events 3, 5, 6 and 7 are sent with the listener logged in; event 7 is sent again after
		// kugouOnDestroy.
		for (int event : new int[] { 3, 5, 6, 7 })
			listener.invoke(null, onEventOccur, new Object[] { event, new Bundle() });
		Kugou.getInstance().kugouOnDestroy();
		listener.invoke(null, onEventOccur, new Object[] { 7, new Bundle() });
		// Each message is matched with its newline, so the plain exit line cannot be satisfied by
		// the longer not-logged-in one.
		assertTrue(logs(), logs().contains("切换账号成功\n") && logs().contains("注册成功\n") && logs().contains("充值成功\n"));
		assertTrue(logs(), logs().contains("-> 退出sdk回到游戏\n") && logs().contains("-> 退出sdk回到游戏(还未登录)\n"));
	}

	private static void set(String chammdKey, String value) throws Exception {
		Field field = ChammdBean.class.getDeclaredField(chammdKey);
		field.setAccessible(true);
		// The field is static, hence the null target; "0" takes that SDK out of the exit order, as
		// the loop below shows.
		field.set(null, value);
	}

	/** Shows the exit and presses a button: which SDK's listener answered, and with what. */
	private static String exit(int button) throws Exception {
		final StringBuilder by = new StringBuilder();
		// true means an exit dialog was shown; the callback appends isExit and every class on its
		// stack, so the caller sees which SDK's listener answered.
		assertTrue(Pay.telrodorExit(new TelrodorExitCallback() {
			public void telrodorExitCallback(boolean isExit) {
				by.append(isExit);
				for (StackTraceElement e : new Throwable().getStackTrace())
					by.append(' ').append(e.getClassName());
			}
		}));
		// Settling before the click lets the dialog appear, and after it lets the listener run.
		Launcher.settle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Launcher.settle();
		return by.toString();
	}

	/** After Cmgame (the first, whose exit the Lua bridge's test takes): each SDK's dialog answers its listener, confirmed and cancelled. */
	@Test
	public void exitOrder() throws Exception {
		Launcher.start(null);
		set("initCmgame", "0");
		String[] order = { "initEgame", "initQihoo", "initDKSingle", "initKugou" };
		String[] by = { "com.telrodor.sdk.egame.", "com.telrodor.sdk.qihoo.", "com.telrodor.platform.dksingle.",
				"com.telrodor.statistics.kugou." };
		for (int i = 0; i < order.length; i++) {
			// Confirm must answer "true" and cancel "false", each from the current SDK's package.
			String answer = exit(AlertDialog.BUTTON_POSITIVE);
			assertTrue(order[i] + ": " + answer, answer.startsWith("true") && answer.contains(by[i]));
			answer = exit(AlertDialog.BUTTON_NEGATIVE);
			assertTrue(order[i] + ": " + answer, answer.startsWith("false") && answer.contains(by[i]));
			set(order[i], "0");
		}
		// With every listed SDK turned off, no dialog is shown and the call returns false, even
		// with a null callback.
		assertFalse(Pay.telrodorExit(null));
	}
}
