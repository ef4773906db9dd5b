/*
 * Line-oriented text sink with two shared instances, one dropping every string and one printing
 * each string as a line to standard output.
 */
package com.sellevo.zengine.core.io;

public interface TextOutputDevice {

	public final static TextOutputDevice nullDevice = new TextOutputDevice() {
		@Override
		public void write(String line) {
		}
	};

	public final static TextOutputDevice stdOut = new TextOutputDevice() {
		@Override
		public void write(String line) {
			System.out.println(line);
		}
	};

	public void write(String str);
}
