package com.quavovex.module.fund.rowcoinoption;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The records menu of the deposit picker: the deposit records. */
public class RowOneMenuListener implements Function0<Unit> {
    private final ROWCoinOptionActivity activity;

    public RowOneMenuListener(ROWCoinOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.launchAddRecord();
        return Unit.INSTANCE;
    }
}
