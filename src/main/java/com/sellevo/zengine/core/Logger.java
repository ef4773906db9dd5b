/*
 * Static logger with five levels, each routed to its own output device. A level whose device is
 * unset drops its messages. Each message is built as an optional timestamp, the level in brackets,
 * an optional tag, then the text, and critical throws after writing.
 */
package com.sellevo.zengine.core;

import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.io.TextOutputDevice;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
	static TextOutputDevice infoDevice;
	static TextOutputDevice debugDevice;
	static TextOutputDevice warningDevice;
	static TextOutputDevice errorDevice;
	static TextOutputDevice criticalDevice;
	
	static boolean showTimeStamp = false;
	final static DateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS");

	public static void setDevices(TextOutputDevice infoDev, TextOutputDevice debugDev, TextOutputDevice warningDev, TextOutputDevice errorDev, TextOutputDevice criticalDev) {
		infoDevice = infoDev;
		debugDevice = debugDev;
		warningDevice = warningDev;
		errorDevice = errorDev;
		criticalDevice = criticalDev;
	}
	
	public static void useTimeStamp(boolean value) {
		showTimeStamp = value;
	}
	
	public static void info(String tag, String text) {
		Logger.write(infoDevice, "Info", tag, text);
	}
	
	public static void debug(String tag, String text) {
		Logger.write(debugDevice, "Debug", tag, text);
	}
	
	public static void warning(String tag, String text) {
		Logger.write(warningDevice, "Warning", tag, text);
	}

	public static void error(String tag, String text) {
		Logger.write(errorDevice, "Error", tag, text);
	}
	
	public static void critical(String tag, String text) {
		Logger.write(criticalDevice, "Critical", tag, text);
		// Throws even when the critical device is null and nothing was written.
		throw new EngineRuntimeException("Critical error occurred");
	}
	
	/**
	 * With timestamps off, write(dev, "Info", "Core", "System is Android") emits "[Info] Core:
	 * System is Android". A null tag omits the "tag: " part.
	 */
	private static void write(TextOutputDevice device, String errorLevel, String tag, String text) {
		// Calls made before setDevices, or for a level given a null device, are silently ignored.
		if (device != null) {
			StringBuilder message = new StringBuilder(256);
			if (showTimeStamp) {
				message.append(df.format(new Date(System.currentTimeMillis()))).append(" - ");
			}
			message.append("[").append(errorLevel).append("] ");
			if (tag != null) message.append(tag).append(": ");
			message.append(text);
			device.write(message.toString());
		}
	}
}
