/*
 * Three text output devices that write each line to the Android log at warning, error or debug
 * level, with no tag.
 */
package com.sellevo.zengine.core;

import android.util.Log;

import com.sellevo.zengine.core.io.TextOutputDevice;

public class AndroidLogger {
	static TextOutputDevice logWarning = new TextOutputDevice() {
		@Override
		public void write(String text) {
			Log.w(null, text);
		}
	};
	static TextOutputDevice logError = new TextOutputDevice() {
		@Override
		public void write(String text) {
			Log.e(null, text);
		}
	};
	static TextOutputDevice logDebug = new TextOutputDevice() {
		@Override
		public void write(String text) {
			Log.d(null, text);
		}
	};
}
