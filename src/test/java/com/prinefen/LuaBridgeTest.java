/*
 * Robolectric tests of the Java side of the Lua bridge. Each test starts the game through Launcher
 * and invokes methods by class and name with Launcher.call. Launcher.lua then reads what a
 * numbered Lua function was handed, where null means it was never called. The tests cover device
 * and app info, IMSI and SIM type, free storage, install and link intents, network changes, HTTP
 * posts, the clipboard, marketing pages, redeem codes and both exit dialogs.
 */
package com.prinefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.ralnetra.ultraman.Launcher;
import com.sun.net.httpserver.HttpServer;
import com.telrodor.integration.ChammdBean;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LuaBridgeTest {

	private static final String BRIDGE = "com.prinefen.NativeInterFace";
	private static final String LAUNCHER = "com.ralnetra.ultraman.Launcher";
	private Application app;

	@Before
	public void startGame() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Starting with null runs the game without a SIM IMSI; the IMSI test relies on this before
		// it restarts with one.
		Launcher.start(null);
	}

	@Test
	public void deviceAndAppInfoReachLua() throws Exception {
		// The slogan contains quotes, so reading it back with JSONObject checks that the value
		// survives JSON escaping in the info string.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("slogan", "\"光之巨人\" 来了");
		Launcher.call(BRIDGE, "getNativeInfo", "1");
		String info = Launcher.lua(1);
		assertEquals("\"光之巨人\" 来了", new JSONObject(info).getString("slogan"));
		assertTrue(info.contains("\"packageName\":\"com.ralnetra.ultraman\""));
		assertTrue(info.contains("\"WeeDong_APP_ID\":\"1001\""));
		assertTrue(info.contains("\"cpu\":"));
		Launcher.call(BRIDGE, "getAppInfo", "2");
		String appInfo = Launcher.lua(2);
		assertTrue(appInfo.contains("\"sgExistOtherPay\":\"1\""));
		assertTrue(appInfo.contains("\"WxShare\":\"0\""));
		assertTrue(appInfo.contains("\"apkPath\":"));
		// After answering, the bridge releases Lua function 2, which shows up as the event
		// "release 2".
		assertTrue(Cocos2dxLuaJavaBridge.events.contains("release 2"));
	}

	@Test
	public void imsiIsSavedAndReadBackWithoutSim() throws Exception {
		// With no SIM, the IMSI saved in gameConf is what getImsi reports and what getSimCardType
		// works from.
		app.getSharedPreferences("gameConf", Context.MODE_PRIVATE).edit().putString("imsi", "460079999999999").commit();
		Launcher.call(BRIDGE, "getImsi", "3");
		assertTrue(Launcher.lua(3).contains("\"imsi\":\"460079999999999\""));
		Launcher.call("com.prinefen.PrineFen", "getSimCardType", "4");
		assertEquals("10", Launcher.lua(4));

		// Restarting with an IMSI overwrites the stored one in gameConf, and the operator and SIM
		// type then follow the new IMSI.
		Launcher.start("460011234567890");
		Launcher.call(BRIDGE, "getImsi", "5");
		assertTrue(Launcher.lua(5).contains("\"operator\":\"01\""));
		assertEquals("460011234567890", app.getSharedPreferences("gameConf", Context.MODE_PRIVATE).getString("imsi", ""));
		Launcher.call("com.prinefen.PrineFen", "getSimCardType", "6");
		assertEquals("01", Launcher.lua(6));
	}

	@Test
	public void availableBlockComparesFreeBytesWithTheMinimum() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// External storage gets 10 available blocks and the root directory 1.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
		ShadowStatFs.registerStats(Environment.getRootDirectory(), 100, 1, 1);
		int free = 10 * ShadowStatFs.BLOCK_SIZE;
		// Asking for exactly 10 blocks' bytes returns 1 and one byte more returns 0; with "2" as
		// the second argument, the same amount returns 0.
		assertEquals(1, Launcher.call(BRIDGE, "checkAvailableBlock", String.valueOf(free), "1"));
		assertEquals(0, Launcher.call(BRIDGE, "checkAvailableBlock", String.valueOf(free + 1), "1"));
		assertEquals(0, Launcher.call(BRIDGE, "checkAvailableBlock", String.valueOf(free), "2"));
	}

	@Test
	public void updateAndLinksStartViewIntents() throws Exception {
		Launcher.call(BRIDGE, "updateAppVersion", "/no/such/game.apk");
		assertNull(shadowOf(app).getNextStartedActivity());
		File apk = new File(app.getFilesDir(), "game.apk");
		apk.createNewFile();
		Launcher.call(BRIDGE, "updateAppVersion", apk.getPath());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file://" + apk.getPath(), install.getDataString());
		Launcher.call(BRIDGE, "openLink", "http://127.0.0.1/news");
		Intent link = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://127.0.0.1/news", link.getDataString());
	}

	@Test
	public void connectivityBroadcastReachesTheStoredLuaFunction() throws Exception {
		// Stores Lua function 7 for network changes; it gets "0" when the network goes off and "1"
		// when it comes back, so one registration serves every change.
		Launcher.call(BRIDGE, "onConnectionChange", "7");
		Launcher.call(LAUNCHER, "network", "off");
		assertEquals("0", Launcher.lua(7));
		Launcher.call(LAUNCHER, "network", "on");
		assertEquals("1", Launcher.lua(7));
	}

	@Test
	public void httpPostSendsTheFormAndHandsBackTheAnswer() throws Exception {
		final StringBuilder received = new StringBuilder();
		// Port 0 lets the system choose a free port, which is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/post", exchange -> {
			received.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] body = "{\"ok\":\"1\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		int port = server.getAddress().getPort();
		// Pairs are split on ';' and key from value on ','. The entry "bad" has no comma, so it is
		// left out of the posted form, as the checks below show.
		Launcher.call(BRIDGE, "doHttpPost", "http://127.0.0.1:" + port + "/post", "k1,v1;bad;k2,v2", "8");
		assertEquals("{\"ok\":\"1\"}", answer(8));
		// The handler appends the body before it replies, so received is complete once the answer
		// has arrived, even with the server stopped.
		server.stop(0);
		assertTrue(received.toString().contains("k1=v1"));
		assertTrue(received.toString().contains("k2=v2"));
		assertFalse(received.toString().contains("bad"));

		// An empty form string gives an error object that begins with "result":"1" instead of a
		// server answer.
		Launcher.call(BRIDGE, "doHttpPost", "http://127.0.0.1:" + port + "/post", "", "9");
		assertTrue(answer(9).startsWith("{\"result\":\"1\",\"error\":"));
	}

	/** The answer comes from the HTTP client's own thread, which may take longer than a call's settling. */
	private static String answer(int function) throws Exception {
		// Waits at most 20 settles; if no answer comes, null is returned and the caller's
		// assertion fails.
		for (int wait = 0; wait < 20 && Launcher.lua(function) == null; wait++) {
			Launcher.settle();
		}
		return Launcher.lua(function);
	}

	@Test
	public void clipboardTextReachesLua() throws Exception {
		// An empty clipboard yields "" rather than null; after ULTRA2016 is copied, the same text
		// comes back.
		Launcher.call(BRIDGE, "copyFromClipboard", "10");
		assertEquals("", Launcher.lua(10));
		Launcher.call(LAUNCHER, "copy", "ULTRA2016");
		Launcher.call(BRIDGE, "copyFromClipboard", "11");
		assertEquals("ULTRA2016", Launcher.lua(11));
	}

	@Test
	public void marketingPagesAndCdKeys() throws Exception {
		String[] lookups = { "getQuickPayData", "getSmallPayData", "getNewYearData", "getActivityOpenData" };
		for (int i = 0; i < lookups.length; i++) {
			// All four lookups read the same quickPay entry and give "1", using Lua functions 20
			// to 23.
			Launcher.call(BRIDGE, lookups[i], "quickPay", String.valueOf(20 + i));
			assertEquals("1", Launcher.lua(20 + i));
		}
		Launcher.call(BRIDGE, "getQuickPayData", "noSuchItem", "24");
		// An unconfigured item gives "", not the -1 that SGSDK.getMarketingPage returns.
		assertEquals("", Launcher.lua(24));
		Launcher.call(BRIDGE, "getCdKayData", "ULTRA2016", "25");
		Launcher.call(BRIDGE, "getCdKayData", "ULTRA2016", "26");
		Launcher.call(BRIDGE, "getCdKayData", "NOSUCHKEY", "27");
		// The first use of ULTRA2016 gives its number 100, the second gives -2 (CDKEY_USED), and
		// an unknown key gives -1 (CDKEY_UNKNOWN).
		assertEquals("100", Launcher.lua(25));
		assertEquals("-2", Launcher.lua(26));
		assertEquals("-1", Launcher.lua(27));
	}

	/** Pressing the dialog's confirm button ends the process; Lua's exit callback still runs, once. */
	private static void exits(String label, int fn) throws Exception {
		try {
			// The end of the process surfaces as Launcher.ExitException, so a press that returns
			// normally fails the test.
			Launcher.call(LAUNCHER, "press", label);
			fail("the game should end the process");
		} catch (Launcher.ExitException expected) {
		}
		// Settling after the exit lets Lua's exit callback run before the check that it got "" and
		// was released.
		Launcher.settle();
		assertEquals("", Launcher.lua(fn));
		assertTrue(Cocos2dxLuaJavaBridge.events.contains("release " + fn));
		// The bridge activity must be finishing once the exit has gone through.
		assertTrue(NativeInterFace.s_instance.isFinishing());
	}

	/** The first SDK's exit dialog (Cmgame's): cancelled, Lua hears nothing; confirmed, Lua's exit callback. */
	@Test
	public void exitThroughTheSdkDialog() throws Exception {
		Launcher.call(BRIDGE, "exitGame", "30");
		// Cancelling shows the "取消退出" toast and leaves Lua function 30 uncalled.
		Launcher.call(LAUNCHER, "press", "取消");
		assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
		assertNull(Launcher.lua(30));
		Launcher.call(BRIDGE, "exitGame", "31");
		exits("退出", 31);
		assertEquals("确认退出", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theGameOwnExitDialogWhenNoSdkShowsOne() throws Exception {
		// Setting the static showExit field to "0" by reflection makes exitGame show the game's
		// own AlertDialog instead of the SDK's dialog.
		Field showExit = ChammdBean.class.getDeclaredField("showExit");
		showExit.setAccessible(true);
		showExit.set(null, "0");
		Launcher.call(BRIDGE, "exitGame", "30");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Launcher.call(LAUNCHER, "press", "取消");
		// Cancel only dismisses the dialog without calling Lua; confirming with "确定" then passes
		// the same exit checks as the SDK dialog.
		assertFalse(dialog.isShowing());
		assertNull(Launcher.lua(30));
		Launcher.call(BRIDGE, "exitGame", "31");
		exits("确定", 31);
	}
}
