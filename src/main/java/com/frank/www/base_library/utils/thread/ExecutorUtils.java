/*
 * Creates its pools once, when the class first loads, and hands them out through static getters.
 * The two schedulers wrap their pools with Schedulers.from, so Rx work given to them runs on these
 * threads.
 */
package com.frank.www.base_library.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's shared background threads: a pool for general work, and RxJava schedulers over a pool
 * and over a single thread (for work that must run in order).
 */
public final class ExecutorUtils {
    /**
     * The cached pool grows with demand and reuses idle threads.
     */
    private static final ExecutorService GLOBAL_POOL = Executors.newCachedThreadPool(factory("global"));
    /**
     * Always has at least two threads, even on a single-core device; eight cores give eight
     * threads.
     */
    private static final ExecutorService RX_POOL = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), factory("rx"));
    /**
     * A single thread, so tasks sent through RX_SCHEDULER_SINGLE run one after another in
     * submission order.
     */
    private static final ExecutorService RX_SINGLE = Executors.newSingleThreadExecutor(factory("rx-single"));
    private static final Scheduler RX_SCHEDULER = Schedulers.from(RX_POOL);
    private static final Scheduler RX_SCHEDULER_SINGLE = Schedulers.from(RX_SINGLE);

    private ExecutorUtils() {
    }

    private static ThreadFactory factory(String name) {
        // Each factory has its own counter, which gives names such as global-1 and global-2.
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            // Daemon threads do not keep the JVM alive when they are the only threads left.
            thread.setDaemon(true);
            return thread;
        };
    }

    public static ExecutorService getGlobalPoolExecutor() {
        return GLOBAL_POOL;
    }

    public static Scheduler getRxJavaScheduler() {
        return RX_SCHEDULER;
    }

    public static Scheduler getRxJavaSchedulerSingle() {
        return RX_SCHEDULER_SINGLE;
    }
}
