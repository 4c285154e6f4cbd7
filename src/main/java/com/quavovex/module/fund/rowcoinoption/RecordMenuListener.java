package com.quavovex.module.fund.rowcoinoption;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The records menu of the other pickers: the withdraw records. */
public class RecordMenuListener implements Function0<Unit> {
    private final ROWCoinOptionActivity activity;

    public RecordMenuListener(ROWCoinOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.launchReduceRecord();
        return Unit.INSTANCE;
    }
}
