/*
 * Robolectric tests that send a pay request through Launcher.call and read back the JSON that
 * Launcher.lua keeps for the Lua function number given. Each test picks a SIM id, or null, with
 * Launcher.start, and may write paycode.properties naming an SDK per index. It sets the static
 * paid flags of the SDK classes and may override ChammdBean statics, then checks Pay.getSdkFlag,
 * the result code and the toast. The paid flags are static and outlive a test, so each test starts
 * from the reset below.
 */
package com.telrodor.sdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.agent.AliPayAgent;
import com.cmgame.sdk.GameInterface;
import com.egame.sdk.EgamePay;
import com.ralnetra.ultraman.Launcher;
import com.telrodor.integration.ChammdBean;

import java.lang.reflect.Field;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayRoutingTest {

	private static final String CMCC = "460001234567890";

	@Before
	public void unpaid() {
		Purchase.paid = false;
		GameInterface.paid = false;
		EgamePay.paid = false;
		AliPayAgent.paid = false;
	}

	/**
	 * Writes a static ChammdBean field by name, and setAccessible lets it reach private ones. A
	 * missing name throws NoSuchFieldException, and an instance field gives a
	 * NullPointerException.
	 */
	private static void set(String chammdKey, String value) throws Exception {
		Field field = ChammdBean.class.getDeclaredField(chammdKey);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * fn is both the function number sent and the key read back, so each call uses a fresh one;
	 * randNum is always "77".
	 */
	private static String pay(String paycode, int fn, int kind) throws Exception {
		Launcher.call("com.prinefen.PrineFen", "pay", paycode, "77", String.valueOf(fn), String.valueOf(kind));
		return Launcher.lua(fn);
	}

	@Test
	public void firstPassTakesThePluginPickAndThePaidResultReachesLuaOnce() throws Exception {
		Launcher.start(CMCC);
		Launcher.writeFile("paycode.properties", "0=Egame\n1=MM\n");
		EgamePay.paid = true;
		String json = pay("P001", 1, 0);
		assertEquals(4, Pay.getSdkFlag());
		assertTrue(json.contains("\"result\":\"1\""));
		assertTrue(json.contains("\"payCode\":\"P001\""));
		assertTrue(json.contains("\"randNum\":\"77\""));
		assertTrue(json.contains("\"kind\":\"0\""));
		assertEquals("购买物品成功，请查收！", ShadowToast.getTextOfLatestToast());
		// Exactly two bridge events, the second releasing function 1, show that the paid result
		// reached Lua once.
		assertEquals(2, Cocos2dxLuaJavaBridge.events.size());
		assertEquals("release 1", Cocos2dxLuaJavaBridge.events.get(1));
	}

	@Test
	public void unusableSdksArePassedOverForTheListOfTheFilesDirectoryElseTheAsset() throws Exception {
		Launcher.start(CMCC);
		Purchase.paid = true;
		assertTrue(pay("P001", 2, 0).contains("\"result\":\"1\""));
		// No paycode.properties is written before this call, and MM (Purchase) pays with flag 0.
		assertEquals(0, Pay.getSdkFlag());

		set("initCmgame", "0");
		Launcher.writeFile("paycode.properties", "0=Cmgame\n1=Cmgame\n2=Egame\n");
		EgamePay.paid = true;
		assertTrue(pay("P001", 3, 0).contains("\"result\":\"1\""));
		assertEquals(4, Pay.getSdkFlag());
	}

	@Test
	public void withoutSimTheListIsSkippedForTheOtherDefault() throws Exception {
		Launcher.start(null);
		Launcher.writeFile("paycode.properties", "0=NoSuchSDK\n1=Egame\n");
		EgamePay.paid = true;
		String json = pay("P001", 4, 0);
		// 27 is the flag the kind-1 test below reports. AliPayAgent.paid is false from unpaid(),
		// so this fails with result 2.
		assertEquals(27, Pay.getSdkFlag());
		assertTrue(json.contains("\"result\":\"2\""));
		assertEquals("购买物品失败，请重新支付！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidResultsMoveOnUntilTheCarrierDefaultEndsTheRetries() throws Exception {
		Launcher.start("460011234567890");
		Launcher.writeFile("paycode.properties", "0=MM\n1=Egame\n");
		assertTrue(pay("P001", 5, 0).contains("\"result\":\"2\""));
		assertEquals(2, Pay.getSdkFlag());
		// Two events, as in the paid case, although both listed SDKs answered unpaid.
		assertEquals(2, Cocos2dxLuaJavaBridge.events.size());

		set("defaultUNICOM", "-1");
		String json = pay("P001", 6, 0);
		assertTrue(json.contains("\"result\":\"2\""));
		assertTrue(json.contains("\"errorInfo\":\"获取默认计费SDK失败.\""));
	}

	@Test
	public void kindOnePaysThroughTheThirdPartyDefault() throws Exception {
		Launcher.start(CMCC);
		AliPayAgent.paid = true;
		String json = pay("P001", 10, 1);
		assertEquals(27, Pay.getSdkFlag());
		assertTrue(json.contains("\"result\":\"1\""));
		assertTrue(json.contains("\"kind\":\"1\""));

		set("defaultOTHER", "-1");
		assertTrue(pay("P001", 11, 1).contains("\"errorInfo\":\"获取第三方默认计费SDK失败.\""));
	}
}
