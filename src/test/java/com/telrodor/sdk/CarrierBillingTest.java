/*
 * Tests the carrier billing SDKs in pairs, writing a two-entry priority order before each start.
 * Each test leaves the first SDK unpaid and sets the second's static paid flag. The pay answer
 * must then be paid, with each SDK's charge line and state in the log. SDKs that pay through a
 * screen are answered through the recorded for-result intents before the Lua answer is read. Every
 * test ends with SdkRoute.movesOn on the two SDK numbers the log uses for that pair.
 */
package com.telrodor.sdk;

import static com.telrodor.sdk.SdkRoute.logs;
import static com.telrodor.sdk.SdkRoute.movesOn;
import static com.telrodor.sdk.SdkRoute.pay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cmgame.sdk.GameInterface;
import com.dnpay.sdk.DnPayAgent;
import com.egame.sdk.EgamePay;
import com.ralnetra.ultraman.Launcher;
import com.ralnetra.ultraman.Ultraman;
import com.telrodor.sdk.main.Pay;
import com.unicom.dcLoader.Utils;
import com.unicom.woopensmspayment.UnicomWoOpenPaymentMainActivity;
import com.womusic.sdk.WoMusicPayActivity;
import com.woplus.sdk.WoPlusPayActivity;


import mm.purchasesdk.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** MM, Cmgame, WoStore, WoMusic, Egame, WoPlus, WoPlusSMS, DnPay, Ehoo: each goes first; its unpaid answer moves on to the next one, paid. */
@RunWith(RobolectricTestRunner.class)
public class CarrierBillingTest {
	/**
	 * Kept only so moreGames can read the activities this game started.
	 */
	private Ultraman game;

	@Before
	public void unpaid() {
		// The flags are static, so every test resets all of them to unpaid and then turns on only
		// its second SDK.
		Purchase.paid = GameInterface.paid = Utils.paid = EgamePay.paid = DnPayAgent.paid = com.ehoo.Ehoo.paid = false;
		WoMusicPayActivity.paid = WoPlusPayActivity.paid = UnicomWoOpenPaymentMainActivity.paid = false;
	}

	private void start(String first, String second) throws Exception {
		// Key 0 is tried first and key 1 second; the file is written before start so the game
		// reads this order.
		Launcher.writeFile("paycode.properties", "0=" + first + "\n1=" + second + "\n");
		game = Launcher.start("460001234567890");
	}

	/** The vendor's payment screen that the wrapper started for result, answered through Ultraman's onActivityResult. */
	private Intent answer(int requestCode) {
		// Screens are taken oldest first; a wrong request code means a different SDK opened the
		// screen.
		ShadowActivity.IntentForResult started = Launcher.screens.remove(0);
		assertEquals(requestCode, started.requestCode);
		return started.intent;
	}

	private static void paid(String json) {
		// The order id must equal Pay.getOrderId, the id current when the answer is checked.
		assertTrue(json, json.contains("\"result\":\"1\"") && json.contains("\"payCode\":\"P001\"")
				&& json.contains("\"orderID\":\"" + Pay.getOrderId() + "\""));
	}

	private static void charged(String code, int state) {
		// For example charged("1_001", 88888888) requires the line "code=1_001, extra=,
		// state=88888888".
		assertTrue(logs(), logs().contains("code=" + code + ", extra=, state=" + state));
	}

	@Test
	public void mm() throws Exception {
		start("MM", "Cmgame");
		assertTrue(logs(), logs().contains("DexHelper: install mmbilling.3.1.8.jar.protected.jar"));
		assertTrue(logs(), logs().contains("MM -> 初始化结果：0"));
		// MM is left unpaid and Cmgame paid, so MM's charge line carries state 401 and Cmgame's
		// the paid state.
		GameInterface.paid = true;
		paid(pay("P001", 3));
		charged("0_30000000000101", 401);
		charged("1_001", 88888888);
		movesOn(0, 1);
	}

	@Test
	public void cmgame() throws Exception {
		start("Cmgame", "WoStore");
		Utils.paid = true;
		String json = pay("P001", 3);
		paid(json);
		// Here the current order id must start with "WS".
		assertTrue(json, json.contains("\"orderID\":\"WS"));
		charged("1_001", 3);
		charged("2_9001000001", 88888888);
		movesOn(1, 2);
	}

	@Test
	public void woStore() throws Exception {
		start("WoStore", "WoMusic");
		assertTrue(logs(), logs().contains("Unipay: initSDK"));
		WoMusicPayActivity.paid = true;
		pay("P001", 3);
		charged("2_9001000001", 3);
		// WoStore answers at once with state 3; WoMusic pays through a 1001 screen, which is taken
		// before the Lua answer is read.
		answer(1001);
		paid(Launcher.lua(3));
		charged("3_WM0001", 88888888);
		movesOn(2, 3);
	}

	@Test
	public void woMusic() throws Exception {
		start("WoMusic", "Egame");
		EgamePay.paid = true;
		pay("P001", 3);
		answer(1001);
		paid(Launcher.lua(3));
		// WoMusic's own unpaid answer comes back as RESULT_CANCELED, that is state 0.
		charged("3_WM0001", Activity.RESULT_CANCELED);
		charged("4_TOOL1", 88888888);
		movesOn(3, 4);
	}

	@Test
	public void egame() throws Exception {
		start("Egame", "WoPlus");
		WoPlusPayActivity.paid = true;
		pay("P001", 3);
		// Egame fails with state -2, then WoPlus opens its 1002 screen.
		charged("4_TOOL1", -2);
		answer(1002);
		paid(Launcher.lua(3));
		charged("7_WP0001", 88888888);
		movesOn(4, 7);
	}

	@Test
	public void woPlus() throws Exception {
		start("WoPlus", "WoPlusSMS");
		UnicomWoOpenPaymentMainActivity.paid = true;
		pay("P001", 3);
		answer(1002);
		// WoPlus cancels and the route goes on to WoPlusSMS, whose 1000 screen carries the product
		// name and the current order id.
		charged("7_WP0001", Activity.RESULT_CANCELED);
		Intent sms = answer(1000);
		assertEquals("能量石", sms.getStringExtra("product"));
		assertEquals(Pay.getOrderId(), sms.getStringExtra("cpTradeId"));
		paid(Launcher.lua(3));
		charged("8_SMS0001", 88888888);
		movesOn(7, 8);
	}

	@Test
	public void woPlusSMS() throws Exception {
		start("WoPlusSMS", "DnPay");
		DnPayAgent.paid = true;
		pay("P001", 3);
		answer(1000);
		paid(Launcher.lua(3));
		charged("8_SMS0001", Activity.RESULT_CANCELED);
		charged("9_DN0001", 88888888);
		movesOn(8, 9);
	}

	@Test
	public void dnPay() throws Exception {
		start("DnPay", "Ehoo");
		com.ehoo.Ehoo.paid = true;
		paid(pay("P001", 3));
		charged("9_DN0001", -1);
		charged("i_EH0001", 88888888);
		// DnPay is number 9 and Ehoo number 18 in the failure lines.
		movesOn(9, 18);
	}

	@Test
	public void ehoo() throws Exception {
		start("Ehoo", "MM");
		// application start: the library load, and the failure of the call that names com.ehoo.break, logged
		assertTrue(logs(), logs().contains("Ehoo: loadLib"));
		assertTrue(logs(), logs().contains("ClassNotFoundException: com.ehoo.break"));
		Purchase.paid = true;
		String json = pay("P001", 3);
		paid(json);
		// With MM paying, the order id starts with "MM".
		assertTrue(json, json.contains("\"orderID\":\"MM"));
		charged("i_EH0001", -1);
		charged("0_30000000000101", 88888888);
		movesOn(18, 0);
	}

	/** More games from Lua opens both screens, Cmgame's and Egame's. */
	@Test
	public void moreGames() throws Exception {
		start("MM", "MM");
		Launcher.call("com.prinefen.NativeInterFace", "moreGame");
		// Each call takes the next started activity; both links are matched anywhere in the joined
		// string, so either start order passes.
		String screens = shadowOf(game).getNextStartedActivity().getDataString() + " " + shadowOf(game).getNextStartedActivity().getDataString();
		assertTrue(screens, screens.contains("http://cmgame.example/moregames") && screens.contains("http://egame.example/moregames"));
	}
}
