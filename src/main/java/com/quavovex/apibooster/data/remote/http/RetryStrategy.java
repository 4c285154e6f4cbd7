/*
 * Static retryWhen handlers, passed as method references.
 */
package com.quavovex.apibooster.data.remote.http;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;

/**
 * Handlers for retryWhen: retry twice after a short pause, or not at all.
 */
public final class RetryStrategy {

    private static final int RETRY_DELAY_IN_MILLISECONDS = 200;

    private RetryStrategy() {
    }

    public static ObservableSource<?> twice(Observable<Throwable> errors) {
        // Errors are paired with attempts 1 to 3. The first two each wait 200 ms and resubscribe;
        // the third is rethrown, so a request is tried three times in all.
        return errors.zipWith(Observable.range(1, 3), (throwable, attempt) -> {
            if (attempt > 2) {
                throw throwable instanceof Exception ? (Exception) throwable : new Exception(throwable);
            }
            return attempt;
        }).flatMap(attempt -> Observable.timer(RETRY_DELAY_IN_MILLISECONDS, TimeUnit.MILLISECONDS));
    }

    public static ObservableSource<?> no(Observable<Throwable> errors) {
        // Each error is re-emitted as an error, which ends the stream with no retry.
        return errors.flatMap(Observable::error);
    }
}
