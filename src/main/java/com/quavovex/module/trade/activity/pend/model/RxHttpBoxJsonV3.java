package com.quavovex.module.trade.activity.pend.model;

/**
 * The address of a v3 request sent through BoxBaseRequestModel, which sends each body as
 * JSON.
 */
final class RxHttpBoxJsonV3 {
    private RxHttpBoxJsonV3() {
    }

    static String url(String path) {
        return path;
    }
}
