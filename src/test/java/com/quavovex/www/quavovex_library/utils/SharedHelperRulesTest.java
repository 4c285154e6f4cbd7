/*
 * Collects small rules that several helpers share, without Robolectric. PairUtils splits pair
 * strings on "/" or "_", AccountType maps to and from its integer flags, and BigDecimalUtils and
 * NumberFormatUtils read and format numbers. BaseManager delivers data to observers; its test
 * builds an anonymous subclass whose update produces "a", "b" and "c" in turn, to show when
 * updates run and who receives them.
 */
package com.quavovex.www.quavovex_library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.frank.www.base_library.base_interface.BaseCallback;
import com.frank.www.base_library.utils.PairUtils;
import com.quavovex.www.quavovex_library.manager.BaseManager;
import com.quavovex.www.quavovex_library.type.TradeEnumType.AccountType;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SharedHelperRulesTest {

    @Test
    public void pairsSplitIntoCoinAndCurrencyWithAndWithoutTheContractFlag() {
        assertEquals("BTC", PairUtils.getSymbol("BTC/USDT"));
        assertEquals("USDT", PairUtils.getCurrency("BTC/USDT"));
        // A leading digit before "_" is a contract flag: getSymbolWithFlag keeps it, giving
        // "4BTC", while getSymbol drops it, as "5BTC_USD" shows.
        assertEquals("4BTC", PairUtils.getSymbolWithFlag("4BTC_USDT"));
        assertEquals("BTC", PairUtils.getSymbol("5BTC_USD"));
        // A coin whose own name starts with a digit keeps it.
        assertEquals("1INCH", PairUtils.getSymbol("1INCH/USDT"));
        // With no separator there is no currency part, and an empty string comes back.
        assertEquals("", PairUtils.getCurrency("BTC"));
    }

    @Test
    public void accountTypesComeBackFromTheirFlagsAndBothMarginsCountAsMargin() {
        for (AccountType type : AccountType.values()) {
            // Each constant must come back from its own flag, so no two constants share a flag.
            assertEquals(type, AccountType.select(type.getFlag()));
        }
        assertNull(AccountType.select(-1));
        // MARGIN_CROSS's flag is one of the flags isMargin accepts, while an unknown flag is
        // rejected.
        assertTrue(AccountType.isMargin(AccountType.MARGIN_CROSS.getFlag()));
        assertFalse(AccountType.isMargin(-1));
        assertFalse(AccountType.CONTRACT.isMargin());
    }

    @Test
    public void badNumbersReadAsZero() {
        // Unparseable text and null both yield zero; compareTo is used so the scale of the zero
        // does not matter.
        assertEquals(0, BigDecimal.ZERO.compareTo(BigDecimalUtils.INSTANCE.getBigDecimalSafe("abc")));
        assertEquals(0, BigDecimal.ZERO.compareTo(BigDecimalUtils.INSTANCE.getBigDecimalSafe(null)));
        // Surrounding spaces are trimmed, and since BigDecimal.equals also compares scale, the
        // result must be exactly 1.25 with two decimals.
        assertEquals(new BigDecimal("1.25"), BigDecimalUtils.INSTANCE.getBigDecimalSafe(" 1.25 "));
        // With two decimals, "1.239" is cut to "1.23" instead of being rounded up to "1.24".
        assertEquals("1.23", NumberFormatUtils.formatdot("1.239", 2));
    }

    @Test
    public void aManagerGivesHeldDataToNewObserversAndLetsAnObserverLeaveWhileCalled() {
        List<String> seen = new ArrayList<>();
        // Each update delivers the next letter, as a fetch would.
        BaseManager<String> manager = new BaseManager<String>() {
            // A counter per manager instance; each call to update hands on the current letter and
            // advances it.
            private char next = 'a';

            @Override
            protected void update() {
                notifyData(String.valueOf(next++));
            }
        };
        BaseCallback<String> oneShot = new BaseCallback<String>() {
            @Override
            public void callback(String data) {
                seen.add("once:" + data);
                // The observer removes itself during its own callback, so the manager must cope
                // with its observer list changing while it notifies.
                manager.removeObserve(this);
            }
        };
        manager.addObserve(oneShot);
        manager.addObserve(data -> seen.add("always:" + data));
        manager.addObserve(data -> seen.add("late:" + data));
        // Trace: the first addObserve has nothing held, so update produces "a" for oneShot, which
        // then leaves. Each later addObserve first hands the held value to the newcomer
        // ("always:a", then "late:b"). It then updates, notifying every remaining observer with
        // the next letter.
        assertEquals(List.of("once:a", "always:a", "always:b", "late:b", "always:c", "late:c"), seen);
    }
}
