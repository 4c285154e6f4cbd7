/*
 * Mirrors the standard function type; compose and andThen delegate to static helpers, which reject
 * a null argument as soon as they are called.
 */
package com.frank.www.base_library.java8;

import app.base.java8.FunctionDefaults;

public interface Function<T, R> {
    R apply(T t);

    default <V> Function<V, R> compose(Function<? super V, ? extends T> before) {
        return FunctionDefaults.compose(this, before);
    }

    default <V> Function<T, V> andThen(Function<? super R, ? extends V> after) {
        return FunctionDefaults.andThen(this, after);
    }
}
