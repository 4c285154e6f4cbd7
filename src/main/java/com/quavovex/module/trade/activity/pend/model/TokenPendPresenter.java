/*
 * Lists finished spot orders. initPendType builds four order-type tabs with codes 2, 4, 5 and 6,
 * all querying HISTORY_PATH. initFilterList offers the side choices all, buy and sell as codes 0,
 * 1 and 2. init registers one row delegate per order type before the parent's init runs. setmPair
 * splits a "COIN/CURRENCY" pair into mCoin and mCurrency before handing the pair on.
 */
package com.quavovex.module.trade.activity.pend.model;

import android.content.Context;

import com.quavovex.module.trade.R;
import com.quavovex.module.trade.activity.pend.BasePendModel;
import com.quavovex.module.trade.activity.pend.IPendHistoryView;
import com.quavovex.module.trade.activity.pend.current.TokenPendModel;
import com.quavovex.module.trade.transaction.trans.PendOrderDelagate;
import com.quavovex.www.quavovex_library.type.TradeEnumType;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The finished (filled or cancelled) spot orders of each order type.
 */
public class TokenPendPresenter extends AbsTokenPendPresenter {
    /**
     * Every order type here asks the same path; the models differ only in label and type code.
     */
    static final String HISTORY_PATH = "orderpending/orderHistoryList";

    public TokenPendPresenter(Context context, IPendHistoryView baseView, TradeEnumType.AccountType accountType) {
        super(context, baseView, accountType);
    }

    @Override
    protected List<TokenPendModel> initPendType() {
        List<TokenPendModel> list = new ArrayList<>();
        list.add(new TokenPendModel(mContext, mContext.getString(R.string.trans_nor_pending), 2, HISTORY_PATH));
        list.add(new TokenPendModel(mContext, mContext.getString(R.string.btr_pop_strategy_conditions), 4, HISTORY_PATH));
        list.add(new TokenPendModel(mContext, mContext.getString(R.string.pop_strategy_ice), 5, HISTORY_PATH));
        list.add(new TokenPendModel(mContext, mContext.getString(R.string.btr_pop_strategy_trailing), 6, HISTORY_PATH));
        return list;
    }

    @Override
    protected List<BasePendModel.FilterBean> initFilterList() {
        List<BasePendModel.FilterBean> list = new ArrayList<>();
        list.add(new BasePendModel.FilterBean(mContext.getString(R.string.all), 0));
        list.add(new BasePendModel.FilterBean(mContext.getString(R.string.trans_tab_buy), 1));
        list.add(new BasePendModel.FilterBean(mContext.getString(R.string.trans_tab_sell), 2));
        return list;
    }

    @Override
    public void init(MultiItemTypeAdapter<Object> adapter, int pendType, String pair) {
        // mPendTypeList must already be filled before this loop, otherwise no row delegate is
        // registered and no type can be drawn.
        for (BasePendModel model : mPendTypeList) {
            adapter.addItemViewDelegate(new PendOrderDelagate(mContext, null, model.getType(), 0));
        }
        // The delegates are added first, so they are already on the adapter when the parent's init
        // receives it.
        super.init(adapter, pendType, pair);
    }

    @Override
    public void setmPair(String pair) {
        // Example: "BTC/USDT" gives coin BTC and currency USDT. null, "BTC" or "A/B/C" give an
        // empty coin and currency, since only exactly two parts are accepted.
        String[] parts = pair == null ? new String[0] : pair.split("/");
        mCoin = parts.length == 2 ? parts[0] : "";
        mCurrency = parts.length == 2 ? parts[1] : "";
        super.setmPair(pair);
    }

    @Override
    public String getShowPair() {
        // Built from getShowCoin and getShowCurrency rather than from the raw pair text.
        return getShowCoin() + "/" + getShowCurrency();
    }
}
