/*
 * Lets an object configure itself from a Config node passed in.
 */
package com.sellevo.zengine.config;

public interface IConfigurable {
	void set(Config configElement);
}
