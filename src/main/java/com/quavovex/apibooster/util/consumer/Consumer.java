/*
 * A one-value callback; each Subscriber hands every item it receives to one of these.
 */
package com.quavovex.apibooster.util.consumer;

public interface Consumer<T> {
    void accept(T t);
}
