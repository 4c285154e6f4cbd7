package com.quavovex.www.quavovex_library.model;

/** The status part of a v3 answer: state 0 is success, any other state an error told by msg. */
public class BaseErrorBeanV3 {
    public int state;
    public String msg;

    public boolean isSucc() {
        return state == 0;
    }
}
