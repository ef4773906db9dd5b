/*
 * Callback run for a chosen action, such as a dialog button press.
 */
package com.sellevo.zengine.core;

public interface Action {
	void doAction();
}
