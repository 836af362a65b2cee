/*
 * Tests the SMS aggregator SDKs in pairs, each first SDK left unpaid and the second's static flag
 * set to paid. Besides the paid JSON, each test checks log lines peculiar to its SDKs: the SIM
 * value passed on, the SMS instruction and address, the start record, and the merchant query. All
 * tests end with movesOn on the two SDK numbers. The Mango test then empties a private field to
 * show that Mango is skipped even for a mapped paycode.
 */
package com.telrodor.sdk;

import static com.telrodor.sdk.SdkRoute.logs;
import static com.telrodor.sdk.SdkRoute.movesOn;
import static com.telrodor.sdk.SdkRoute.pay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.b.payment.PaymentLib;
import com.lyhtgh.pay.SdkPayServer;
import com.lyhtgh.pay.application.PayApplication;
import com.ralnetra.ultraman.Launcher;
import com.skymobi.pay.sdk.normal.zimon.EpsApplication;
import com.skymobi.pay.sdk.normal.zimon.EpsEntry;
import com.telrodor.billing.TelrodorService;
import com.telrodor.billing.service.SmsService;
import com.telrodor.sdk.main.Pay;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Lyhtgh, JR, SG, Sky, Mango: each goes first; its unpaid answer moves on to the next one, paid. */
@RunWith(RobolectricTestRunner.class)
public class SmsAggregatorTest {

	@Before
	public void unpaid() {
		// The paid flags are static, so each test resets all of them before setting one.
		SdkPayServer.paid = PaymentLib.paid = SmsService.paid = EpsEntry.paid = com.telrodor.mango.Mango.paid = false;
	}

	private static void start(String first, String second) throws Exception {
		Launcher.writeFile("paycode.properties", "0=" + first + "\n1=" + second + "\n");
		Launcher.start("460001234567890");
	}

	private static void paid(String json) {
		assertTrue(json, json.contains("\"result\":\"1\"") && json.contains("\"payCode\":\"P001\""));
	}

	@Test
	public void lyhtgh() throws Exception {
		// The context must already be set by the time the test body runs, before Launcher.start.
		assertNotNull(PayApplication.context);
		start("Lyhtgh", "JR");
		PaymentLib.paid = true;
		String json = pay("P001", 3);
		paid(json);
		// Lyhtgh fails with state 1 and JR pays; the order id must still be the current one.
		assertTrue(json, json.contains("\"orderID\":\"" + Pay.getOrderId() + "\""));
		assertTrue(logs(), logs().contains("code=6_1, extra=, state=1"));
		assertTrue(logs(), logs().contains("code=a_JR0001, extra=, state=88888888"));
		movesOn(6, 10);
	}

	@Test
	public void jr() throws Exception {
		start("JR", "SG");
		SmsService.paid = true;
		paid(pay("P001", 3));
		// The value given to Launcher.start must reach JR's request as userId.
		assertTrue(logs(), logs().contains("userId=460001234567890"));
		assertTrue(logs(), logs().contains("code=a_JR0001, extra=, state=1"));
		// SDKType 1: the code carries the time's last 10 digits
		assertTrue(logs(), logs().matches("(?s).*code=b_SG0001\\d{10}, extra=, state=88888888.*"));
		movesOn(10, 11);
	}

	@Test
	public void sg() throws Exception {
		start("SG", "Sky");
		// Starting with SG first must start TelrodorService.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(TelrodorService.class.getName(), started.getComponent().getClassName());
		EpsEntry.paid = true;
		paid(pay("P001", 3));
		// The paid purchase must have sent SG's instruction by SMS to its address.
		assertTrue(logs(), logs().contains("SmsService: sendInstruct address=10660001 instruct=SG0001"));
		assertTrue(logs(), logs().contains("code=d_1, extra=, state=88888888"));
		movesOn(11, 13);
	}

	@Test
	public void sky() throws Exception {
		assertNotNull(EpsApplication.context);
		start("Sky", "Mango");
		assertTrue(logs(), logs().contains("StartRecord start: com.ralnetra.ultraman,TelroDor,gzyr,1,2"));
		com.telrodor.mango.Mango.paid = true;
		paid(pay("P001", 3));
		// Sky's request must carry these merchant, app and name parameters.
		assertTrue(logs(), logs().contains("merchantId=40001&appId=50001&appName=奥特曼"));
		assertTrue(logs(), logs().contains("code=d_1, extra=, state=1"));
		assertTrue(logs(), logs().contains("code=k_MG0001, extra=, state=88888888"));
		movesOn(13, 20);
	}

	@Test
	public void mango() throws Exception {
		start("Mango", "Lyhtgh");
		SdkPayServer.paid = true;
		paid(pay("P001", 3));
		assertTrue(logs(), logs().contains("code=k_MG0001, extra=, state=1"));
		assertTrue(logs(), logs().contains("code=6_1, extra=, state=88888888"));
		movesOn(20, 6);
		// an empty app moves on even for a mapped paycode
		Field app = com.telrodor.sdk.mango.Mango.class.getDeclaredField("app");
		app.setAccessible(true);
		// The instance's app is emptied through reflection, and the log is cleared so the check
		// sees only the next purchase.
		app.set(com.telrodor.sdk.mango.Mango.getInstance(), "");
		ShadowLog.clear();
		// Lyhtgh's flag is still set from this test, so once Mango moves on the purchase is paid.
		paid(pay("P001", 4));
		assertTrue(logs(), logs().contains("计费SDK：20获取计费编码失败.") && !logs().contains("code=k_"));
	}
}
