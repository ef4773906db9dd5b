/*
 * A thread that runs initialize once, then loops forever moving tasks from the shared priority
 * queue onto a fixed pool of daemon threads, sleeping 100 ms whenever the queue is empty. addTask
 * and the loop both lock the queue itself, and state records what the loop last did.
 */
package com.sellevo.zengine.multithread;

import com.sellevo.zengine.collection.HeapPriorityQueue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class ThreadedTaskManager extends Thread {
    final String id;
    final ExecutorService threadPool;
    protected final HeapPriorityQueue<ThreadedTask> tasks;
    State state;

    public ThreadedTaskManager(String id, int numSubThreads) {
        this.id = id;
        threadPool = Executors.newFixedThreadPool(numSubThreads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {

                Thread thread = new Thread(r, id + "-Thread");
                // Daemon threads do not keep the JVM alive on exit.
                thread.setDaemon(true);
                return thread;
            }
        });
        tasks = new HeapPriorityQueue<ThreadedTask>();
        state = State.Stopped;
    }

    protected abstract void initialize();

    @Override
    public void run() {
        state = State.Initializing;
        initialize();

        while (true) {
            ThreadedTask task = null;
            synchronized (tasks) {
                if (tasks.getNum() > 0)
                    task = tasks.removeMin();
            }
            if (task != null) {
                state = State.Working;
                // execute returns without waiting, so the loop takes the next task at once.
                threadPool.execute(task);
            } else {
                state = State.Idle;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt is only printed; the loop keeps running.
                    e.printStackTrace();
                }
            }
        }
    }

    public synchronized void addTask(ThreadedTask task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    public enum State {
        Stopped,
        Initializing,
        Idle,
        Working,
        Paused;
    }
}
