/*
 * A two-value callback, which the K-line requests use to pass either a result or a failure.
 */
package com.quavovex.apibooster.util.consumer;

public interface BiConsumer<T, U> {
    void accept(T t, U u);
}
