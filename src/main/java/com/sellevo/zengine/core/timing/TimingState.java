/*
 * Keeps a singly linked chain of time and integer pairs, built from text lines of the form "time
 * data", and finds the pair in effect at a given time.
 */
package com.sellevo.zengine.core.timing;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TimingState {
	// Linked list of timed states

	double time;
	int data;
	TimingState next;

	public TimingState(double time, int data) {
		this.time = time;
		this.data = data;
	}

	/**
	 * Copies the parsed head into this object; an empty stream or a read error leaves time 0, data
	 * 0 and no next entry.
	 */
	public TimingState(InputStream stream) {
		BufferedReader strings = new BufferedReader(new InputStreamReader(
				stream));
		TimingState ts = null;
		try {
			ts = buildFromStrings(strings);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (ts != null) {
			this.time = ts.time;
			this.data = ts.data;
			this.next = ts.next;
		}
	}

	public TimingState getNext() {
		return next;
	}

	public int getData() {
		return data;
	}

	public double getTime() {
		return time;
	}

	private TimingState buildFromStrings(BufferedReader strings)
			throws IOException {
		String line = strings.readLine();

		TimingState ts;
		if (line == null) {
			ts = null;
		} else {
			String[] pairs = line.split(" ");
			ts = new TimingState(Double.parseDouble(pairs[0]),
					Integer.parseInt(pairs[1]));
			ts.next = buildFromStrings(strings);
		}
		return ts;
	}

	public TimingState evaluate(double time) {
		// The comparison is strict: with times 0, 1.5 and 3, querying 2 or exactly 3 both return
		// the 1.5 entry.
		return (next != null && time > next.time) ? next.evaluate(time) : this;
	}
}
