/*
 * Drives every UMeng wrapper through Launcher.call and checks the analytics agent's log after
 * each. Each call must log a report policy, with no missing app key and no out-of-order level
 * complaint. It then checks the level-order warning, the stored player level, and the file the
 * agent caches events into once the game goes home.
 */
package com.ralnetra.ultraman;

import static com.telrodor.sdk.SdkRoute.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The analytics agent keeps the first app that it sees for the whole process, as on a device; surefire gives each
 * test class a process of its own, so this one holds only the UMeng test.
 */
@RunWith(RobolectricTestRunner.class)
public class UMengTest {

	/** Each wrapper's event is taken by the agent, which caches it when the game leaves the foreground. */
	@Test
	public void umengWrappersReachTheAnalyticsAgent() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Launcher.start(null);
		String umeng = "com.ralnetra.ultraman.UMeng";
		String[][] events = { { "umengUse", "sword", "1", "10" }, { "umengBuy", "sword", "1", "10" },
				{ "umengStartLevel", "1" }, { "umengFailLevel", "1" }, { "umengStartLevel", "2" },
				{ "umengFinishLevel", "2" }, { "umengPayForCoin", "6", "60", "1" },
				{ "umengPayForItem", "6", "sword", "1", "6", "1" } };
		for (String[] event : events) {
			ShadowLog.clear();
			// The first element names the wrapper method and the rest are its string arguments;
			// {"umengStartLevel", "1"} calls umengStartLevel with "1".
			Launcher.call(umeng, event[0], Arrays.copyOfRange(event, 1, event.length));
			String logs = logs();
			assertTrue(event[0] + ": " + logs, logs.contains("Report policy") && !logs.contains("Appkey")
					&& !logs.contains("before startLevel"));
		}
		// Level 3 was never started, so this finish must produce the agent's out-of-order warning.
		Launcher.call(umeng, "umengFinishLevel", "3");
		assertTrue(logs(), logs().contains("finishLevel(or failLevel) called before startLevel"));
		Launcher.call(umeng, "umengSetPlayerLevel", "4");
		assertEquals("4", app.getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE).getString("userlevel", ""));
		Launcher.home();
		File cache = new File(app.getFilesDir(), "mobclick_agent_cached_com.ralnetra.ultraman1");
		String cached = "";
		// The cache is written off the test thread, so it is polled up to 50 times at 100 ms,
		// about five seconds, until it holds an event argument.
		for (int wait = 0; wait < 50 && !cached.contains("sword"); wait++) {
			Thread.sleep(100);
			// ISO-8859-1 maps every byte to one char, so ASCII names stay searchable even if the
			// file holds binary data.
			cached = cache.exists() ? new String(Files.readAllBytes(cache.toPath()), StandardCharsets.ISO_8859_1) : "";
		}
		for (String kept : new String[] { "use", "buy", "sword", "level", "pay", "coin" })
			assertTrue(kept, cached.contains(kept));
	}
}
