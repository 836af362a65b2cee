package com.ralnetra.ultraman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prinefen.NativeInterFace;
import com.telrodor.integration.ChammdBean;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	@Test
	public void startsTheApplicationAndTheGameWithItsSplash() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertEquals("1", ChammdBean.getInitMM());
		Ultraman game = Launcher.start("460001234567890");
		assertSame(game, NativeInterFace.s_instance);
		int splash = game.getResources().getIdentifier("splash", "id", game.getPackageName());
		assertNotNull(game.findViewById(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(game.findViewById(splash));

		Launcher.call("com.prinefen.NativeInterFace", "getAppInfo", "5");
		assertTrue(Launcher.lua(5).contains("\"channelId\":\"10001\""));
	}
}
