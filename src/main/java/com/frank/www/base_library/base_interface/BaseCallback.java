package com.frank.www.base_library.base_interface;

/**
 * A one-method callback that hands back a result.
 */
public interface BaseCallback<T> {
    void callback(T data);
}
