/*
 * Plain holder of one open contract order, with public fields and getters. Besides the raw values
 * it derives the coin and currency from pair through PairUtils, a display pair through
 * AliasManager with a "/" separator, whether the order still counts as pending, and whether it
 * buys. copyToBean copies it field by field.
 */
package com.quavovex.www.quavovex_library.model;

import com.frank.www.base_library.utils.PairUtils;
import com.quavovex.www.quavovex_library.alias.AliasManager;

/** An open contract order, as the order lists answer it. */
public class BaseCoinOrderBean {
    public String id;
    public String pair;
    public int order_side;
    public String price;
    public String amount;
    public String amount_usdt;
    public String position_id;
    public String frozen;
    public int plan_type;
    public String profit_price;
    public String loss_price;
    public String exec_profit_price;
    public String exec_loss_price;
    /** 1 open, 2 partly filled; filled and cancelled orders are no longer pending. */
    public int status;
    public String createdAt;

    public String getId() { return id; }
    public String getPair() { return pair; }
    public String getSymbolName() { return PairUtils.getSymbol(pair); }
    public String getCurrency() { return PairUtils.getCurrency(pair); }
    public String getShowPair() { return AliasManager.getAliasPair(pair, "/"); }
    public int getOrder_side() { return order_side; }
    public String getPrice() { return price; }
    public String getAmount() { return amount; }
    public String getAmountUsdt() { return amount_usdt; }
    public String getPositionId() { return position_id; }
    public String getFrozen() { return frozen; }
    public int getPlanType() { return plan_type; }
    /**
     * profit_price and loss_price are served as the trigger prices, and exec_profit_price and
     * exec_loss_price as the limit prices.
     */
    public String getSpTriggerPrice() { return profit_price; }
    public String getSlTriggerPrice() { return loss_price; }
    public String getSpLimitPrice() { return exec_profit_price; }
    public String getSlLimitPrice() { return exec_loss_price; }
    public String getCreatedAt() { return createdAt; }
    /**
     * Only status 1 or 2 counts as pending; any other value, such as 3, gives false.
     */
    public boolean isEffectivePending() { return status == 1 || status == 2; }
    /** Open long (1) and close short (4) buy. */
    public boolean isBuy() { return order_side == 1 || order_side == 4; }

    /** Copies this order's fields into target and returns it. */
    public BaseCoinOrderBean copyToBean(BaseCoinOrderBean target) {
        // getFields returns the public fields of this class, and every field here is public, so
        // each one is copied. A subclass's own fields are not copied. The copy is shallow, which
        // is enough while all values are strings or ints.
        for (java.lang.reflect.Field field : BaseCoinOrderBean.class.getFields()) {
            try {
                field.set(target, field.get(this));
            } catch (IllegalAccessException e) {
                // This cannot happen for these public fields; wrapping it means callers handle no
                // checked exception.
                throw new IllegalStateException(e);
            }
        }
        return target;
    }
}
