/*
 * page is the number of this page, totalPage how many pages exist, and items the orders on this
 * page.
 */
package com.quavovex.www.quavovex_library.model;

import java.util.List;

/** One page of open contract orders. */
public class BaseCoinOrderPageBean {
    public int totalPage;
    public int page;
    public List<BaseCoinOrderBean> items;

    public int getTotalPage() { return totalPage; }
    public int getPage() { return page; }
    public List<BaseCoinOrderBean> getItems() { return items; }
}
