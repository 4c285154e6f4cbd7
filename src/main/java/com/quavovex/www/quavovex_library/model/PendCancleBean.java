package com.quavovex.www.quavovex_library.model;

import java.util.List;

/** The batch-form answer of an order cancel: result[0].result is its message. */
public class PendCancleBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String result;

        public String getResult() {
            return result;
        }
    }
}
