/* Stand-in for the game's native library libgame.so (the cocos2d-x engine and Lua scripts): empty, so that System.loadLibrary("game") succeeds on the JVM. */
