/*
 * Checks RetryStrategy.binaryBackoff on a source that fails on every subscription. RxJava's
 * computation scheduler is swapped for a TestScheduler, so the waits pass instantly. The delays
 * between tries double from 1 s, and after MAX_RETRIES retries the error reaches the observer.
 */
package com.quavovex.www.quavovex_library.network.rx;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

public class RetryStrategyTest {

    @After
    public void reset() {
        // Restores the real schedulers so later tests in the same JVM are not left on the
        // TestScheduler.
        RxJavaPlugins.reset();
    }

    @Test
    public void binaryBackoffWaitsDoublingDelaysThenGivesUp() {
        TestScheduler time = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        AtomicInteger attempts = new AtomicInteger();
        TestObserver<Object> observer = Observable.defer(() -> {
            attempts.incrementAndGet();
            return Observable.error(new IOException("down"));
        }).retryWhen(RetryStrategy::binaryBackoff).test();

        // Six seconds is one second short of the third retry at 1+2+4 = 7 s, so only the first try
        // and two retries have run.
        time.advanceTimeBy(1 + 2 + 4 - 1, TimeUnit.SECONDS);
        assertEquals(3, attempts.get()); // the first try and the retries after 1 s and 2 s
        // The clock is now at 31 s, the sum of 1, 2, 4, 8 and 16, which is enough time for retries
        // after each of those delays.
        time.advanceTimeBy(1 + 8 + 16, TimeUnit.SECONDS);
        assertEquals(1 + RetryStrategy.MAX_RETRIES, attempts.get());
        observer.assertError(IOException.class);
    }
}
