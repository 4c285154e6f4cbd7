/*
 * Mirrors the standard two-argument consumer; andThen delegates to a shared static helper.
 */
package com.frank.www.base_library.java8;

import app.base.java8.BiConsumerDefaults;

public interface BiConsumer<T, U> {
    void accept(T t, U u);

    default BiConsumer<T, U> andThen(BiConsumer<? super T, ? super U> after) {
        return BiConsumerDefaults.andThen(this, after);
    }
}
