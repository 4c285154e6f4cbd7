package com.quavovex.www.quavovex_library.component.service;

/** What the trade module offers the others. */
public interface QuavovexTradeService {
    void clearTradingBotData();
}
