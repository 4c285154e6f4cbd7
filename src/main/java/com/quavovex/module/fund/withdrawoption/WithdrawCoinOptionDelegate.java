/*
 * Reuses the generic coin-row delegate for the withdraw picker; the constructor ignores its
 * context argument.
 */
package com.quavovex.module.fund.withdrawoption;

import android.content.Context;

import com.quavovex.module.fund.rowcoinoption.ROWCoinOptionDelegate;

/** The withdraw picker's coin row. */
public class WithdrawCoinOptionDelegate extends ROWCoinOptionDelegate {
    public WithdrawCoinOptionDelegate(Context context) {
    }
}
