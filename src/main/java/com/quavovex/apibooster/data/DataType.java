package com.quavovex.apibooster.data;

/**
 * The kinds of data an app subscriber can ask APIBooster for.
 */
public enum DataType {
    TICKER,
    MARK_PRICE
}
