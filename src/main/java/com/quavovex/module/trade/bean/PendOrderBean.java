/*
 * Plain fields filled from an order list's JSON. Page holds one page of rows with its count and
 * page number. PageResult wraps that page in BaseModelBeanV3's answer envelope.
 */
package com.quavovex.module.trade.bean;

import com.quavovex.www.quavovex_library.model.BaseModelBeanV3;

import java.util.List;

/**
 * An order row as the order lists answer it ("pair" is COIN_CURRENCY).
 */
public class PendOrderBean {
    public String id;
    public String pair;
    public int order_side;
    public int order_type;
    public String price;
    public String amount;
    public String deal_amount;
    public int status;
    public long createdAt;

    public static class Page {
        public List<PendOrderBean> items;
        public int count;
        public int page;
    }

    public static class PageResult extends BaseModelBeanV3<Page> {
    }
}
