/*
 * Mirrors the standard consumer; andThen delegates to a shared static helper.
 */
package com.frank.www.base_library.java8;

import app.base.java8.ConsumerDefaults;

public interface Consumer<T> {
    void accept(T t);

    default Consumer<T> andThen(Consumer<? super T> after) {
        return ConsumerDefaults.andThen(this, after);
    }
}
