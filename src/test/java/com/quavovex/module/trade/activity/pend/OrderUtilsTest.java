/*
 * Checks, under Robolectric so Android resources resolve, the fixed texts OrderUtils returns for
 * an order's source, for a side with a flag, and for two kinds of product status code. It also
 * checks the empty string returned for a combination or code that has no text.
 */
package com.quavovex.module.trade.activity.pend;

import static org.junit.Assert.assertEquals;


import com.quavovex.www.quavovex_library.utils.OrderUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The texts OrderUtils gives for order sources, sides and product states. */
@RunWith(RobolectricTestRunner.class)
public class OrderUtilsTest {
    @Test
    public void textsForTypesAndStates() {
        assertEquals("Plan order", OrderUtils.orderFrom(OrderUtils.STRATEGY_PLAN));
        assertEquals("Limit order", OrderUtils.orderFrom(OrderUtils.STRATEGY_TIME));
        assertEquals("Close long/Take profit", OrderUtils.getSideText(OrderUtils.cbu_side_close_l, 1));
        assertEquals("Close short/Stop loss", OrderUtils.getSideText(OrderUtils.cbu_side_close_s, 0));
        // An opening side gives an empty string, even with the flag that gave a text for a closing
        // side.
        assertEquals("", OrderUtils.getSideText(OrderUtils.cbu_side_open_l, 1));
        assertEquals("Sold out", OrderUtils.getStautsPrivateBankProduct(RuntimeEnvironment.getApplication(), 2));
        // A status code outside the known ones gives an empty string rather than an error.
        assertEquals("", OrderUtils.getStautsPrivateBankProduct(RuntimeEnvironment.getApplication(), 9));
        assertEquals("Running", OrderUtils.getStautsPrivateBankProductSaveMoney(RuntimeEnvironment.getApplication(), 1));
    }
}
