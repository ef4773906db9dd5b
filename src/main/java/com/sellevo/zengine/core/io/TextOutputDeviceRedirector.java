/*
 * Sends each written string on to every plugged device in turn, so one stream of text can reach
 * several sinks.
 */
package com.sellevo.zengine.core.io;

import com.sellevo.zengine.collection.TArray;

public class TextOutputDeviceRedirector implements TextOutputDevice {

	TArray<TextOutputDevice> devices = new TArray<TextOutputDevice>();

	public void plug(TextOutputDevice device) {
		devices.addUniqueItem(device,true);
	}

	public void unplug(TextOutputDevice device) {
		devices.removeItem(device,true);
	}

	@Override
	public void write(String str) {
		// The devices get the string in list order, and nothing is stored when none are plugged.
		for (TextOutputDevice d : devices) {
			d.write(str);
		}
	}
}
