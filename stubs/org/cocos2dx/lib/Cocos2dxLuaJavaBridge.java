/*
 * Stand-in for the cocos2d-x Lua bridge: instead of calling into Lua it records and prints each
 * value that a Lua function receives and each function id that is released.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

	/** Each entry is "id=value" for a call, or "release id" for a release, in order. */
	public static final List<String> events = new ArrayList<String>();

	/**
	 * Gives 0 always; the engine returns the Lua function's own result.
	 */
	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		record(luaFunctionId + "=" + value);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		record("release " + luaFunctionId);
		return 0;
	}

	private static synchronized void record(String event) {
		events.add(event);
		System.out.println("lua " + event);
	}
}
