package com.frank.www.base_library.java8;

/**
 * A result of two values handed to a callback.
 */
public interface Result2<A, B> {
    void accept(A first, B second);
}
