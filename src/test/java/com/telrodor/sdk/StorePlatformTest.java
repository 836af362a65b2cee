/*
 * Tests the store platforms in pairs, reordering the priority file within a test to run each side
 * first. Each purchase of P001 with the flags unpaid must fail with that SDK's charge line, and
 * P002 must pay once the flag is set. luaCalls counts the answers recorded by the Lua bridge, to
 * check that a failed route answers Lua only once. The two Qihoo tests run its login and pay
 * callbacks directly, including the codes that force a fresh login before the payment is retried.
 */
package com.telrodor.sdk;

import static com.telrodor.sdk.SdkRoute.logs;
import static com.telrodor.sdk.SdkRoute.movesOn;
import static com.telrodor.sdk.SdkRoute.pay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.uc.paysdk.SDKCore;

import com.huawei.pay.HuaweiPay;
import com.jolopay.agent.JoloPayAgent;
import com.meizu.interfaces.IMStorePurchaseService;
import com.moe.pay.MoePay;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.ralnetra.server.QihooUserServer;
import com.ralnetra.ultraman.Launcher;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;
import com.telrodor.sdk.mstore.MStore;
import com.telrodor.sdk.qihoo.Qihoo;
import com.telrodor.sdk.qihoo.QihooLoginIDispatcherCallback;
import com.telrodor.sdk.qihoo.QihooPayIDispatcherCallback;
import com.telrodor.sdk.qihoo.QihooUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Migame, UC, Huawei, Qihoo, Jolo, MStore, Moe: each goes first, unpaid and paid; P003 moves on. */
@RunWith(RobolectricTestRunner.class)
public class StorePlatformTest {

	@Before
	public void unpaid() throws Exception {
		// The flags are static and reset before every test.
		MiCommplatform.paid = SDKCore.paid = HuaweiPay.paid = Matrix.paid = JoloPayAgent.paid = MoePay.paid = false;
		IMStorePurchaseService.Stub.paid = false;
		// 每个测试如同新进程：MStore重新绑定购买服务
		Field instance = MStore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static instance makes MStore bind its purchase service again on this test's
		// start.
		instance.set(null, null);
	}

	private static Activity start(String first, String second) throws Exception {
		order(first, second);
		return Launcher.start("460001234567890");
	}

	/**
	 * Rewrites only the order; the later tests call it mid-test and expect the new first SDK on
	 * the next purchase, without a restart.
	 */
	private static void order(String first, String second) throws Exception {
		Launcher.writeFile("paycode.properties", "0=" + first + "\n1=" + second + "\n");
	}

	private static int luaCalls(int fn) {
		int count = 0;
		// The "=" keeps a function such as 9 from also counting events for 90.
		for (String event : Cocos2dxLuaJavaBridge.events)
			if (event.startsWith(fn + "="))
				count++;
		return count;
	}

	private static void failed(String json, String charge) {
		assertTrue(json, json.contains("\"result\":\"2\"") && json.contains("\"payCode\":\"P001\""));
		assertTrue(logs(), logs().contains(charge));
	}

	private static void paid(String json) {
		assertTrue(json, json.contains("\"result\":\"1\"") && json.contains("\"payCode\":\"P002\""));
		assertTrue(json, json.contains("\"orderID\":\"" + Pay.getOrderId() + "\""));
	}

	@Test
	public void migameAndMoe() throws Exception {
		start("Migame", "Moe");
		// Migame fails P001 with state -18004, after logging its login.
		failed(pay("P001", 3), "code=e_ultraman_gem_60, extra=, state=-18004");
		assertTrue(logs(), logs().contains("Migame -> 登录成功"));
		MiCommplatform.paid = true;
		paid(pay("P002", 4));
		movesOn(14, 25);
		// A P003 failure through both SDKs must reach Lua function 9 exactly once.
		assertEquals(1, luaCalls(9));
		order("Moe", "Migame");
		// After the swap Moe is tried first and fails with state -1; Lua functions 5 and 6 are
		// used from here.
		failed(pay("P001", 5), "code=p_MOE001, extra=, state=-1");
		MoePay.paid = true;
		paid(pay("P002", 6));
	}

	@Test
	public void ucAndHuawei() throws Exception {
		start("UC", "Huawei");
		// UC的初始化应答只到SDKListener，不作为计费结果
		assertTrue(logs(), logs().contains("SDKListener+SDK初始化成功"));
		// No f_ charge line may be logged by UC's start-up alone.
		assertFalse(logs(), logs().contains("code=f_"));
		failed(pay("P001", 3), "code=f_UC001, extra=, state=0");
		SDKCore.paid = true;
		paid(pay("P002", 4));
		// P003 has no UC code: UC is called as written, and its failure ends the purchase
		SDKCore.paid = false;
		String json = pay("P003", 9);
		assertTrue(json, json.contains("\"result\":\"2\"") && json.contains("\"payCode\":\"P003\""));
		// The empty UC code shows as "code=f_", and no g_ line proves Huawei was never tried.
		assertTrue(logs(), logs().contains("code=f_, extra=, state=0") && !logs().contains("code=g_"));
		order("Huawei", "UC");
		// 华为未付：转到下一个计费SDK（UC）
		failed(pay("P001", 5), "code=g_HW_GEM_60, extra=, state=30000");
		// Huawei's failure moved on to UC, which also failed, so the answer is still result "2".
		assertTrue(logs(), logs().contains("code=f_UC001, extra=, state=0"));
		HuaweiPay.paid = true;
		paid(pay("P002", 6));
	}

	@Test
	public void joloAndMStore() throws Exception {
		start("Jolo", "MStore");
		// Jolo未付：转到下一个计费SDK（MStore）
		failed(pay("P001", 3), "code=j_JL001, extra=, state=-1");
		// Jolo failed first, then MStore also failed with state -1.
		assertTrue(logs(), logs().contains("code=l_mz.ultraman.gem60, extra=, state=-1"));
		JoloPayAgent.paid = true;
		paid(pay("P002", 4));
		movesOn(19, 21);
		assertEquals(1, luaCalls(9));
		order("MStore", "Jolo");
		IMStorePurchaseService.Stub.paid = true;
		paid(pay("P002", 5));
	}

	@Test
	public void qihoo() throws Exception {
		// The user server is started before the game, and the test then expects its guest user id.
		QihooUserServer.start("18360");
		start("Qihoo", "Jolo");
		failed(pay("P001", 3), "code=h_QH001, extra=, state=-1");
		assertEquals("qh_guest0token", Qihoo.getInstance().getmQihooUserInfo().getId());
		Matrix.paid = true;
		paid(pay("P002", 4));
		movesOn(17, 19);
		assertEquals(1, luaCalls(9));
	}

	@Test
	public void qihooAnswers() throws Throwable {
		QihooUserServer.start("18360");
		Activity game = start("Qihoo", "Jolo");
		pay("P001", 3);
		final List<String> got = new ArrayList<String>();
		// Records "result paycode" for each answer, for example "2 P001".
		TelroDorCallback recorder = (result, paycode, orderId, errorInfo) -> got.add(result + " " + paycode);
		Method onFinished = IDispatcherCallback.class.getMethod("onFinished", String.class);
		// The login callback is driven through its invoke method; errno -1 gives the first "2
		// P001".
		new QihooLoginIDispatcherCallback(game, recorder, "P001").invoke(null, onFinished, new Object[] { "{\"errno\":-1}" });
		// Codes 1, -1 and -2 each give "2 P001" and 0 gives "1 P001", which makes the five entries
		// expected below.
		for (int code : new int[] { 1, -1, -2, 0 })
			new QihooPayIDispatcherCallback(recorder, new QihooUtil(game), "P001").invoke(null, onFinished,
					new Object[] { "{\"error_code\":" + code + "}" });
		assertEquals("[2 P001, 2 P001, 2 P001, 2 P001, 1 P001]", got.toString());
		// QT、AccessToken失效：重新登录、获取用户信息后再支付，结果到Lua
		for (int code : new int[] { 4009911, 4010201 }) {
			new QihooPayIDispatcherCallback(recorder, new QihooUtil(game), "P001").invoke(null, onFinished,
					new Object[] { "{\"error_code\":" + code + "}" });
			Launcher.settle();
		}
		// Still five entries: the retried payments answered Lua, not the recorder.
		assertEquals(5, got.size());
		// Function 3 answered three times: the first purchase and one retry for each of the two
		// codes.
		assertEquals(3, luaCalls(3));
		assertTrue(Qihoo.getInstance().isQTValid() && Qihoo.getInstance().isAccessTokenValid());
	}

}
