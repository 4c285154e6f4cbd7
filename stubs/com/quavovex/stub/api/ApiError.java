// Part of the API stand-in (ApiStandIn): an error answer, with the state (v3) or code (v1) and
// message the app shows, and for v3 an optional result sent with it.
package com.quavovex.stub.api;

public class ApiError extends Exception {
    public final int code;
    public final Object result;

    public ApiError(int code, String msg) {
        this(code, msg, null);
    }

    public ApiError(int code, String msg, Object result) {
        super(msg);
        this.code = code;
        this.result = result;
    }
}
