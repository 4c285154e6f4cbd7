package com.quavovex.module.fund.rowcoinoption;

import com.frank.www.base_library.java8.Consumer;

/** A coin picked in the picker's history header. */
public class SymbolSelectListener implements Consumer<String> {
    private final ROWCoinOptionActivity activity;

    public SymbolSelectListener(ROWCoinOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String symbol) {
        activity.onSymbolPicked(symbol);
    }
}
