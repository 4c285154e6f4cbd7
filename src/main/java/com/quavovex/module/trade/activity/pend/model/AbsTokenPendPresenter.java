/*
 * Adds a coin and currency filter to BasePendPresenter for spot-like order lists, where an empty
 * value means any. Each request sends both values. The filter menu is seeded with the current
 * pair, and the menu's confirmed pair replaces it. For display, an empty value shows the "all"
 * text.
 */
package com.quavovex.module.trade.activity.pend.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quavovex.module.trade.activity.pend.BasePendModel;
import com.quavovex.module.trade.activity.pend.BasePendPresenter;
import com.quavovex.module.trade.activity.pend.IPendHistoryView;
import com.quavovex.module.trade.activity.pend.current.TokenPendModel;
import com.quavovex.module.trade.activity.pend.weiget.BatchConfirmTipDialog;
import com.quavovex.www.quavovex_library.type.TradeEnumType;
import com.frank.www.base_library.application.BaseApplication;
import com.quavovex.module.trade.R;

import java.util.List;
import java.util.Map;

/**
 * A spot-like order list filtered by coin and currency (empty: any).
 */
public abstract class AbsTokenPendPresenter extends BasePendPresenter {
    protected String mCoin = "";
    protected String mCurrency = "";

    public AbsTokenPendPresenter(Context context, IPendHistoryView baseView, TradeEnumType.AccountType accountType) {
        super(context, baseView, accountType);
    }

    @Override
    protected abstract List<TokenPendModel> initPendType();

    @Override
    protected Map<String, Object> params(int page) {
        Map<String, Object> map = super.params(page);
        // Sent as empty strings until a pair is chosen in the filter menu.
        map.put("coin_symbol", mCoin);
        map.put("currency_symbol", mCurrency);
        return map;
    }

    @Override
    public void showFilterView(View v, View mark) {
        // Must run before super.showFilterView, which copies the applied filter into the draft, so
        // the menu opens showing the current coin and currency.
        mPendRequestParamBean.setPair(mCoin, mCurrency);
        super.showFilterView(v, mark);
    }

    @Override
    protected void applyPair(String coin, String currency) {
        // Called from the base menu callback before filterChange, so the next request already uses
        // the new pair.
        mCoin = coin;
        mCurrency = currency;
    }

    protected String getShowCoin() {
        // An empty coin shows the "all" text instead of a blank.
        return TextUtils.isEmpty(mCoin) ? BaseApplication.getContext().getString(R.string.bill_type_all) : mCoin;
    }

    protected String getShowCurrency() {
        return TextUtils.isEmpty(mCurrency) ? BaseApplication.getContext().getString(R.string.bill_type_all) : mCurrency;
    }

    /**
     * By default there is nothing to cancel in a batch, and batchCancel does nothing.
     */
    public int batchCancelNum() {
        return 0;
    }

    public void batchCancel(BatchConfirmTipDialog.BatchBean bean) {
    }
}
