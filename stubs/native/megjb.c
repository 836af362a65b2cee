/* Stand-in for Cmgame's native library libmegjb.so: empty, so that System.loadLibrary("megjb") succeeds on the JVM. */
