/* Stand-in for the engine's native library libzengine.so: Z.loadLibrary("zengine") loads it on Android, and no engine
   class declares a native method, so it holds nothing. */
