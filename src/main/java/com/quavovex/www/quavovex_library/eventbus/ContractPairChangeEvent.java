package com.quavovex.www.quavovex_library.eventbus;

/** Posted (sticky) to open a contract pair: U-margined or coin-margined, on the trade or the charts tab. */
public class ContractPairChangeEvent {
    private final String pair;
    private final boolean usdt;
    private final boolean charts;

    public ContractPairChangeEvent(String pair, boolean usdt, boolean charts) {
        this.pair = pair;
        this.usdt = usdt;
        this.charts = charts;
    }

    public String getPair() {
        return pair;
    }

    public boolean isUsdt() {
        return usdt;
    }

    public boolean isCharts() {
        return charts;
    }
}
