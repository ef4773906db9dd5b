/*
 * A runnable with a priority and an optional callback. compareTo orders higher priorities first,
 * so priority 5 against 2 gives -1, and any non-task object also gives -1.
 */
package com.sellevo.zengine.multithread;

public abstract class ThreadedTask<T> implements Runnable, Comparable {
    protected ThreadedTaskCallback<T> callback;
    int priority;

    public ThreadedTask(int priority, ThreadedTaskCallback<T> callback) {
        this.priority = priority;
        this.callback = callback;
    }

    public ThreadedTask(ThreadedTaskCallback<T> callback) {
        this(0, callback);
    }

    public ThreadedTask() {
        this(0, null);
    }

    @Override
    public int compareTo(Object other) {
        return other instanceof ThreadedTask ? (priority > ((ThreadedTask) other).priority ? -1 : (priority < ((ThreadedTask) other).priority ? 1 : 0)) : (-1);
    }

    @Override
    public abstract void run();
}
