package com.frank.www.base_library.net;

/** An answer that tells of an error: its state and message. */
public class ApiException extends Exception {
    public final int state;

    public ApiException(int state, String message) {
        super(message);
        this.state = state;
    }
}
