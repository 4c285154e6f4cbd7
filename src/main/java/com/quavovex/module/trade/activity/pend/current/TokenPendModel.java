/*
 * Models one spot order list of a fixed order_type. The model names the path that its pages are
 * read from. It turns each answer into PendOrderBean rows and, once the presenter has given it the
 * loaded rows, can list their order ids.
 */
package com.quavovex.module.trade.activity.pend.current;

import android.content.Context;

import com.quavovex.module.trade.activity.pend.BasePendModel;
import com.quavovex.module.trade.bean.PendOrderBean;
import com.frank.www.base_library.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A spot order list of one order_type, read from the open-order list unless another path is given.
 */
public class TokenPendModel extends BasePendModel {
    private final String path;

    /**
     * A null path is allowed when a subclass overrides getPath, as AbsContractPendPresenter does.
     */
    public TokenPendModel(Context context, String name, int type, String path) {
        super(context, name, type);
        this.path = path;
    }

    public TokenPendModel(Context context, String name, int type) {
        this(context, name, type, "orderpending/orderPendingList");
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public List<Object> parse(String json) {
        // An answer that fails to parse, or has no result or items, yields an empty list, so the
        // presenter shows no new rows and stops paging.
        PendOrderBean.PageResult bean = GsonUtils.toBean(json, PendOrderBean.PageResult.class);
        List<Object> rows = new ArrayList<>();
        if (bean != null && bean.getResult() != null && bean.getResult().items != null) {
            rows.addAll(bean.getResult().items);
        }
        return rows;
    }

    /** The ids of the orders loaded last. */
    public List<String> getOrderIds() {
        // Reads the rows the presenter last stored, which cover every page loaded; rows of other
        // types are skipped.
        List<String> ids = new ArrayList<>();
        for (Object row : mRows) {
            if (row instanceof PendOrderBean) {
                ids.add(((PendOrderBean) row).id);
            }
        }
        return ids;
    }
}
