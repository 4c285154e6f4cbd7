package com.quavovex.www.quavovex_library.service;

import com.quavovex.www.quavovex_library.db.RateBean;

import org.litepal.LitePal;

/**
 * The currency rates of the local database, one row a currency code.
 */
public class RateBeanService {

    public static void saveOrUpdate(String code, String rate) {
        RateBean bean = LitePal.where("code = ?", code).findFirst(RateBean.class);
        if (bean == null) {
            bean = new RateBean();
            bean.setCode(code);
        }
        bean.setRate(rate);
        bean.save();
    }
}
