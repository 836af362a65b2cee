/*
 * Tests the SDKs that log in before paying, in pairs, with the first of each pair tried first. The
 * first purchase of P001 runs with every flag unpaid and must fail with that SDK's error text. A
 * second purchase, after the first SDK's paid flag is set, must succeed. movesOn then checks that
 * P003 falls through both SDKs. The Meitu test also checks the listener class generated to disk
 * and loaded back, and the MSDK test that login happens only once.
 */
package com.telrodor.sdk;

import static com.telrodor.sdk.SdkRoute.logged;
import static com.telrodor.sdk.SdkRoute.logs;
import static com.telrodor.sdk.SdkRoute.movesOn;
import static com.telrodor.sdk.SdkRoute.pay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.ralnetra.ultraman.Launcher;
import com.ralnetra.ultraman.Ultraman;
import com.telrodor.sdk.meitu.CreateMeituLoginListener;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;
import com.weedong.gamesdkplatform.WdCommplatform;
import com.weedong.gamesdkplatform.WeeDongCallBackListener;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Meitu, Mario, OPPO, MSDK: each goes first; P001 unpaid, then paid; P003 moves on to the next SDK. */
@RunWith(RobolectricTestRunner.class)
public class LoginSdkTest {

	@Before
	public void unpaid() {
		// The paid flags are static, so each test starts from unpaid.
		WdCommplatform.paid = WandouGamesApi.paid = GameCenterSDK.paid = UnipayPlugAPI.paid = false;
	}

	private static Ultraman start(String first, String second) throws Exception {
		Launcher.writeFile("paycode.properties", "0=" + first + "\n1=" + second + "\n");
		return Launcher.start("460001234567890");
	}

	/**
	 * Result "2" is the failure answer; errorInfo must match exactly, and may be empty, as for
	 * Mario.
	 */
	private static void unpaid(String json, String errorInfo) {
		assertTrue(json, json.contains("\"result\":\"2\"") && json.contains("\"payCode\":\"P001\"")
				&& json.contains("\"errorInfo\":\"" + errorInfo + "\""));
	}

	private static void paid(String json) {
		assertTrue(json, json.contains("\"result\":\"1\"") && json.contains("\"payCode\":\"P001\""));
	}

	@Test
	public void meitu() throws Exception {
		Ultraman game = start("Meitu", "Mario");
		unpaid(pay("P001", 3), "本次支付被取消!");
		logged("MeituOnLoginProcessListener -> code:0", "code=m_price_P001, extra=, state=-152");
		// The same cancel text goes both into the Lua answer and into a toast.
		assertEquals("本次支付被取消!", ShadowToast.getTextOfLatestToast());
		WdCommplatform.paid = true;
		// The second purchase answers Lua function 4 and the first answered 3.
		paid(pay("P001", 4));
		movesOn(22, 23);
		// generated once into files/Meitu; after that the class is loaded from the file
		File dir = new File(game.getFilesDir(), "Meitu");
		assertTrue(new File(dir, "MeituOnLoginProcessListener.dex").exists());
		// The listener built from the saved directory must extend OnLoginProcessListener.
		assertEquals(WeeDongCallBackListener.OnLoginProcessListener.class,
				new CreateMeituLoginListener(game, dir.getPath()).generateLoginListener().getSuperclass());
	}

	@Test
	public void mario() throws Exception {
		start("Mario", "OPPO");
		unpaid(pay("P001", 3), "");
		// Mario's init line and a charge line with state null are logged for the unpaid purchase.
		logged("WandouGamesApi: initPlugin appKey=100000001", "code=n_price_200, extra=, state=null");
		WandouGamesApi.paid = true;
		paid(pay("P001", 4));
		movesOn(23, 24);
	}

	@Test
	public void oppo() throws Exception {
		start("OPPO", "MSDK");
		// OPPO's login succeeds at start, before any purchase.
		logged("登陆:...onSuccess");
		unpaid(pay("P001", 3), "pay cancelled");
		logged("code=o_P001, extra=, state=1004");
		GameCenterSDK.paid = true;
		paid(pay("P001", 4));
		movesOn(24, 26);
	}

	/** Not logged in: the QQ login first, then the purchase; logged in: straight to LaunchPay. */
	@Test
	public void msdk() throws Exception {
		start("MSDK", "Meitu");
		unpaid(pay("P001", 3), "pay cancelled");
		logged("MSDKLoginCallback -> OnLoginNotify", "code=q_price_20, extra=, state=null");
		UnipayPlugAPI.paid = true;
		paid(pay("P001", 4));
		// Equal first and last index means the login callback was logged exactly once, for the
		// first purchase only.
		assertEquals(logs().indexOf("OnLoginNotify"), logs().lastIndexOf("OnLoginNotify"));
		movesOn(26, 22);
	}
}
