/*
 * Drives a contract account's single limit-order list, with order_type 2. The list reads either
 * open or finished orders under the account's API base path, such as "cbu/order" or "cbc/order".
 * The side filter offers all plus open or close, long or short, sent as 0 to 4, and each request
 * adds the pair. For open orders, each row gets a cancel action that posts the order id and then
 * reloads page 1.
 */
package com.quavovex.module.trade.activity.pend.model;

import android.content.Context;
import android.view.View;

import com.quavovex.module.trade.R;
import com.quavovex.module.trade.activity.pend.BasePendModel;
import com.quavovex.module.trade.activity.pend.BasePendPresenter;
import com.quavovex.module.trade.activity.pend.IPendHistoryView;
import com.quavovex.module.trade.activity.pend.current.TokenPendModel;
import com.quavovex.module.trade.transaction.trans.PendOrderDelagate;
import com.quavovex.module.trade.transaction.trans.PendingOnClickListener;
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3;
import com.quavovex.www.quavovex_library.type.TradeEnumType;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The limit orders of a contract account (U- or coin-margined, by their API base path), open ones
 * with a cancel, or finished ones; filtered by pair and side (open/close long/short).
 */
public abstract class AbsContractPendPresenter extends BasePendPresenter {
    private final String basePath;
    private final boolean current;

    public AbsContractPendPresenter(Context context, IPendHistoryView baseView, TradeEnumType.AccountType accountType,
                                    String basePath, boolean current) {
        super(context, baseView, accountType);
        this.basePath = basePath;
        this.current = current;
    }

    @Override
    protected List<TokenPendModel> initPendType() {
        // basePath is not set yet while the super constructor runs: the model asks for it later.
        return Collections.singletonList(new TokenPendModel(mContext, mContext.getString(R.string.trans_nor_pending), 2, null) {
            @Override
            public String getPath() {
                // For example, basePath "cbu/order" with current false reads
                // "cbu/order/orderHistoryList".
                return basePath + (current ? "/orderPendingList" : "/orderHistoryList");
            }
        });
    }

    @Override
    protected List<BasePendModel.FilterBean> initFilterList() {
        List<BasePendModel.FilterBean> list = new ArrayList<>();
        // Entry 0, "all", is the default side the base constructor applies.
        list.add(new BasePendModel.FilterBean(mContext.getString(R.string.all), 0));
        list.add(new BasePendModel.FilterBean(mContext.getString(R.string.lab_flag_coin_contract_ol), 1));
        list.add(new BasePendModel.FilterBean(mContext.getString(R.string.lab_flag_coin_contract_os), 2));
        list.add(new BasePendModel.FilterBean(mContext.getString(R.string.lab_flag_coin_contract_cl), 3));
        list.add(new BasePendModel.FilterBean(mContext.getString(R.string.lab_flag_coin_contract_cs), 4));
        return list;
    }

    @Override
    protected Map<String, Object> params(int page) {
        Map<String, Object> map = super.params(page);
        // A null pair is sent as an empty string.
        map.put("pair", mPair == null ? "" : mPair);
        return map;
    }

    @Override
    public void init(MultiItemTypeAdapter<Object> adapter, int pendType, String pair) {
        // The cancel listener is given only for open orders; finished orders get null. After a
        // cancel, page 1 is reloaded whether the request succeeds or fails.
        adapter.addItemViewDelegate(new PendOrderDelagate(mContext, current ? new PendingOnClickListener() {
            @Override
            public void click(int type, String id, View view) {
                Map<String, Object> map = new HashMap<>();
                map.put("order_id", id);
                RxHttpV3.orderpendingPostV3(basePath + "/cancelOrder", map)
                        .compose(mBaseView.bindLifecycle())
                        .subscribe(json -> onRefres(), e -> onRefres());
            }
        } : null, 2, 2));
        // Always selects order_type 2, the only list this presenter builds, whatever pendType the
        // caller passed.
        super.init(adapter, 2, pair);
    }
}
