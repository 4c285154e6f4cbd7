/*
 * Mirrors the nested JSON of one page of finished orders: each entry of the outer list wraps a
 * ResultBean with count, page and items. Getters lead down to the items, whose fields are public
 * and have no accessors.
 */
package com.quavovex.www.quavovex_library.model;

import java.util.List;

/**
 * A page of finished orders as the batch-form API answers it: result[0].result holds the page.
 */
public class OrderHistoryListBean {
    private List<ResultBeanX> result;

    public List<ResultBeanX> getResult() {
        return result;
    }

    public static class ResultBeanX {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {
            private int count;
            private int page;
            private List<ItemsBean> items;

            public int getCount() {
                return count;
            }

            public int getPage() {
                return page;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public static class ItemsBean {
                public String id;
                public String pair;
                public int order_side;
                public int order_type;
                public String price;
                public String amount;
                public String deal_amount;
                public int status;
                /**
                 * A number here, whereas BaseCoinOrderBean keeps createdAt as a string.
                 */
                public long createdAt;
            }
        }
    }
}
