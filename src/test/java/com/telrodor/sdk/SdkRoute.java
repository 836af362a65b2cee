/*
 * Helpers shared by the SDK tests: pay makes a purchase call as Lua would and reads back the
 * answer, logs flattens Robolectric's log, and logged asserts lines in it. movesOn buys P003,
 * which the tests' priority order leaves unmapped, and checks that the route failed through both
 * SDKs.
 */
package com.telrodor.sdk;

import static org.junit.Assert.assertTrue;

import com.ralnetra.ultraman.Launcher;

import org.robolectric.shadows.ShadowLog;

/** A purchase from Lua, shared by the SDK tests: the call, the game's log, and the move-on check. */
public final class SdkRoute {

	static String pay(String paycode, int fn) throws Exception {
		// Calls PrineFen.pay with the paycode, "7", the Lua function number and "0", then returns
		// the JSON that Launcher.lua reports for that function.
		Launcher.call("com.prinefen.PrineFen", "pay", paycode, "7", String.valueOf(fn), "0");
		return Launcher.lua(fn);
	}

	/** The game's log, a "tag: message" line each. */
	public static String logs() {
		StringBuilder all = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			all.append(item.tag).append(": ").append(item.msg).append('\n');
		return all.toString();
	}

	/** Each of these lines stands in the game's log. */
	public static void logged(String... lines) {
		// The log is built once, so every line is checked against the same text.
		String logs = logs();
		for (String line : lines)
			assertTrue(line + " in\n" + logs, logs.contains(line));
	}

	/** P003 is mapped by neither SDK: the first and the second move on, and Lua function 9 gets a failure. */
	static void movesOn(int first, int second) throws Exception {
		String json = pay("P003", 9);
		String logs = logs();
		// The second failure is searched from the first's position, so it must come later;
		// movesOn(0, 1) needs SDK 0's failure line before SDK 1's.
		int at = logs.indexOf("计费SDK：" + first + "获取计费编码失败.");
		assertTrue(logs, at >= 0 && logs.indexOf("计费SDK：" + second + "获取计费编码失败.", at) > at);
		assertTrue(json, json.contains("\"result\":\"2\"") && json.contains("\"payCode\":\"P003\"")
				&& json.contains("\"errorInfo\":\"获取计费编码失败.\""));
	}
}
