package com.frank.www.base_library.net.bean;

/** A request that did not succeed: the server's state and message, or -1 and the failure's message. */
public class ResponseError {
    public final int code;
    public final String msg;

    public ResponseError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
