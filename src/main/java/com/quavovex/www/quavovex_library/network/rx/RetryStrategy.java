/*
 * A retryWhen handler whose delay doubles with each failure of the same subscription.
 */
package com.quavovex.www.quavovex_library.network.rx;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

/** retryWhen handlers. */
public class RetryStrategy {
    static final int MAX_RETRIES = 5;

    /** Retries after 1, 2, 4, 8 and 16 seconds, then lets the error through. */
    public static Observable<?> binaryBackoff(Observable<Throwable> errors) {
        AtomicInteger retries = new AtomicInteger();
        return errors.flatMap(error -> {
            int retry = retries.incrementAndGet();
            // The count lives per call. On the third error it waits 1 << 2 = 4 seconds. On the
            // sixth, retry = 6 > 5, so the error is re-emitted and the stream ends.
            return retry > MAX_RETRIES ? Observable.error(error)
                    : Observable.timer(1L << (retry - 1), TimeUnit.SECONDS);
        });
    }
}
