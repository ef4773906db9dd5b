/*
 * Declares the init and shutdown calls that a subsystem implements.
 */
package com.sellevo.zengine.core;

public interface Subsystem {
    public void init();
    public void shutdown();
}
