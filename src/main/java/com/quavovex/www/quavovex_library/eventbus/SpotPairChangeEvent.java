package com.quavovex.www.quavovex_library.eventbus;

/** Posted (sticky) to open a spot pair ("BTC_USDT") on the spot trade page. */
public class SpotPairChangeEvent {
    private final String pair;

    public SpotPairChangeEvent(String pair) {
        this.pair = pair;
    }

    public String getPair() {
        return pair;
    }
}
