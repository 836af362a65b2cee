/*
 * Boots the game under Robolectric and checks its start-up and its lifecycle path. The first test
 * checks the application class, the activity held by the native bridge, and a splash view that is
 * removed once the main looper has run for two seconds. The second sends the running game home and
 * back, delivers a screen result, then closes it, and checks through the shared log which SDK
 * calls each step reached. It also checks which services and receivers are stopped, unregistered
 * or unbound on close.
 */
package com.ralnetra.ultraman;

import static com.telrodor.sdk.SdkRoute.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.prinefen.NativeInterFace;
import com.telrodor.billing.TelrodorService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	@Test
	public void startsTheApplicationAndTheGameWithItsSplash() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		Ultraman game = Launcher.start("460001234567890");
		assertSame(game, NativeInterFace.s_instance);
		// Only the prefix is matched, so the line passes whatever signature follows it.
		logged("SignatureManager: signature SHA-1: ");
		int splash = game.getResources().getIdentifier("splash", "id", game.getPackageName());
		assertNotNull(game.findViewById(splash));
		// Running the main looper forward two seconds runs the delayed work that takes the splash
		// down; without it the view would still be found.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(game.findViewById(splash));
	}

	/**
	 * Counts registered receivers whose filter has the action; the lifecycle test uses it to see
	 * the pay-result receiver present before close and gone after.
	 */
	private static int receivers(String action) {
		int count = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			if (wrapper.intentFilter.hasAction(action))
				count++;
		return count;
	}

	/** Leaving and coming back, a screen's result, then closing the game: Pay hands each on to the SDKs that take it. */
	@Test
	public void theLifecycleReachesEachSdk() throws Exception {
		Ultraman game = Launcher.start("460001234567890");
		Application app = RuntimeEnvironment.getApplication();
		// Start-up also logs pause and resume lines, so the log is cleared first and the lines
		// checked below can only come from the home round trip.
		ShadowLog.clear();
		Launcher.home();
		logged("PaymentLib: onPause", "HuaweiPay: onPause", "WandouGamesApi: onPause", "GameCenterSDK: doDismissSprite",
				"WGPlatform: onPause", "WGPlatform: onStop", "WGPlatform: onRestart", "PaymentLib: onResume",
				"JoloPayAgent: onResume", "HuaweiPay: onResume", "WandouGamesApi: onResume",
				"GameCenterSDK: doShowSprite", "WGPlatform: onResume");
		shadowOf(game).callOnActivityResult(7, Activity.RESULT_OK, null);
		logged("WGPlatform: onActivityResult 7");
		assertEquals(1, receivers("com.telrodor.sdk.wechat.PAY_RESULT"));
		// Closing is expected to end the process, which Launcher turns into ExitException;
		// reaching fail means close returned normally.
		try {
			Launcher.close();
			fail("the game should end the process");
		} catch (Launcher.ExitException expected) {
		}
		assertEquals(TelrodorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(0, receivers("com.telrodor.sdk.wechat.PAY_RESULT"));
		// Exactly one connection must be unbound by the close path.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		logged("TelroDorSDK: StartRecord exit: com.ralnetra.ultraman", "Matrix: destroy",
				"JoloPayAgent: onDestroy", "Mango: unregisterMango", "HuaweiPay: onDestroy", "WGPlatform: onDestory",
				"TelroDorSDK: PluginController loginout: 0");
	}
}
