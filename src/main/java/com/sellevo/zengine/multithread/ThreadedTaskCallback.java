/*
 * Lets a task report a result or an integer error code.
 */
package com.sellevo.zengine.multithread;

public interface ThreadedTaskCallback<T> {
    public void success(T result);

    public void error(int code);
}
