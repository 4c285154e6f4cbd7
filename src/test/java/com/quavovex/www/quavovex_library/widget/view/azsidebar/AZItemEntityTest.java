/*
 * Checks that AZItemEntity.getAliasSymbol gives the coin symbol of a wrapped InvestCoinBean and
 * null for a value of another type.
 */
package com.quavovex.www.quavovex_library.widget.view.azsidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quavovex.www.quavovex_library.model.InvestCoinBean;

import org.junit.Test;

public class AZItemEntityTest {
    @Test
    public void aliasComesFromTheWrappedCoin() {
        InvestCoinBean coin = new InvestCoinBean();
        coin.setCoin_symbol("BTC");
        AZItemEntity<InvestCoinBean> item = new AZItemEntity<>();
        item.setValue(coin);
        assertEquals("BTC", item.getAliasSymbol());
        // Changing the coin after setValue changes the alias, so it is read from the coin on each
        // call rather than kept from setValue.
        coin.setCoin_symbol("ETH");
        assertEquals("ETH", item.getAliasSymbol());

        AZItemEntity<String> plain = new AZItemEntity<>();
        plain.setValue("BTC");
        assertNull(plain.getAliasSymbol());
    }
}
