/*
 * Builds fixed-size daemon thread pools when the class loads: one pool per channel kind, plus a
 * single-thread database pool. Each channel pool is wrapped in an RxJava Scheduler. Callers pick
 * the pool or scheduler for their kind through the getters, as the K-line requests do with
 * subscribeOn. An idle pool shrinks to no threads, and the logging helper reports how busy a pool
 * is.
 */
package com.quavovex.apibooster.util.thread;

import com.quavovex.apibooster.util.log.MyLog;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One small thread pool per kind of channel for its HTTP backup requests, each with a Scheduler
 * over it, so a slow kind never holds up another; and one thread for the K-line rows store, so its writes and reads keep their order.
 */
public final class ExecutorUtils {

    private static final ExecutorService sDealExecutor = newExecutor("deal", 2);
    private static final ExecutorService sDepthExecutor = newExecutor("depth", 2);
    private static final ExecutorService sFundRateExecutor = newExecutor("fundRate", 2);
    private static final ExecutorService sIndexPriceExecutor = newExecutor("indexPrice", 2);
    private static final ExecutorService sKLineExecutor = newExecutor("kline", 2);
    private static final ExecutorService sMarkPriceExecutor = newExecutor("markPrice", 2);
    private static final ExecutorService sMarketExecutor = newExecutor("market", 2);
    private static final ExecutorService sTickerExecutor = newExecutor("ticker", 2);
    /**
     * One thread and a FIFO queue run the database tasks strictly in the order they are submitted.
     * This pool has no Scheduler, so callers submit tasks to the executor directly.
     */
    private static final ExecutorService sDatabaseExecutor = newExecutor("database", 1);

    /**
     * These are built after the executors because static fields initialize in the order they are
     * written. Moving a scheduler above its executor would pass null to Schedulers.from.
     */
    private static final Scheduler sDealScheduler = Schedulers.from(sDealExecutor);
    private static final Scheduler sDepthScheduler = Schedulers.from(sDepthExecutor);
    private static final Scheduler sFundRateScheduler = Schedulers.from(sFundRateExecutor);
    private static final Scheduler sIndexPriceScheduler = Schedulers.from(sIndexPriceExecutor);
    private static final Scheduler sKLineScheduler = Schedulers.from(sKLineExecutor);
    private static final Scheduler sMarkPriceScheduler = Schedulers.from(sMarkPriceExecutor);
    private static final Scheduler sMarketScheduler = Schedulers.from(sMarketExecutor);
    private static final Scheduler sTickerScheduler = Schedulers.from(sTickerExecutor);

    private ExecutorUtils() {
    }

    private static ExecutorService newExecutor(String name, int threads) {
        // Core and maximum sizes match and the queue is unbounded, so a pool never grows beyond
        // its thread count. Extra tasks wait in the queue instead; for example, a third K-line
        // request waits until one of the two running requests ends.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), runnable -> {
            // Every thread in a pool shares one name, such as apibooster-kline. The threads are
            // daemons, so they do not keep the JVM alive.
            Thread thread = new Thread(runnable, "apibooster-" + name);
            thread.setDaemon(true);
            return thread;
        });
        // Lets even the core threads end after 30 idle seconds, so an unused pool holds no threads
        // until its next task arrives.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static void printExecutorServiceTaskDetails(String tag, ExecutorService executorService) {
        // Only a ThreadPoolExecutor exposes these counts, so any other service logs nothing. The
        // counts are snapshots that may change while they are being read.
        if (executorService instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor executor = (ThreadPoolExecutor) executorService;
            MyLog.d(tag, "executor", "active", executor.getActiveCount(), "queued", executor.getQueue().size(),
                    "completed", executor.getCompletedTaskCount());
        }
    }

    public static ExecutorService getDealChannelHttpRequestExecutor() {
        return sDealExecutor;
    }

    public static Scheduler getDealChannelHttpRequestScheduler() {
        return sDealScheduler;
    }

    public static ExecutorService getDepthChannelHttpRequestExecutor() {
        return sDepthExecutor;
    }

    public static Scheduler getDepthChannelHttpRequestScheduler() {
        return sDepthScheduler;
    }

    public static ExecutorService getFundRateChannelHttpRequestExecutor() {
        return sFundRateExecutor;
    }

    public static Scheduler getFundRateChannelHttpRequestScheduler() {
        return sFundRateScheduler;
    }

    public static ExecutorService getIndexPriceChannelHttpRequestExecutor() {
        return sIndexPriceExecutor;
    }

    public static Scheduler getIndexPriceChannelHttpRequestScheduler() {
        return sIndexPriceScheduler;
    }

    public static ExecutorService getKLineChannelHttpRequestExecutor() {
        return sKLineExecutor;
    }

    /**
     * Work subscribed on this scheduler runs on the two threads of the K-line pool.
     */
    public static Scheduler getKLineChannelHttpRequestScheduler() {
        return sKLineScheduler;
    }

    public static ExecutorService getMarkPriceChannelHttpRequestExecutor() {
        return sMarkPriceExecutor;
    }

    public static Scheduler getMarkPriceChannelHttpRequestScheduler() {
        return sMarkPriceScheduler;
    }

    public static ExecutorService getMarketChannelHttpRequestExecutor() {
        return sMarketExecutor;
    }

    public static Scheduler getMarketChannelHttpRequestScheduler() {
        return sMarketScheduler;
    }

    public static ExecutorService getTickerChannelHttpRequestExecutor() {
        return sTickerExecutor;
    }

    public static Scheduler getTickerChannelHttpRequestScheduler() {
        return sTickerScheduler;
    }

    public static ExecutorService getDatabaseExecutor() {
        return sDatabaseExecutor;
    }
}
