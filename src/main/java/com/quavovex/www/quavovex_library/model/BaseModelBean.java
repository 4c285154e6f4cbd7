package com.quavovex.www.quavovex_library.model;

/** A v1 answer: an error, or the results of its commands (declared by each subclass). */
public class BaseModelBean {
    public Error error;

    public Error getError() {
        return error;
    }

    public static class Error {
        public int code;
        public String msg;
    }
}
