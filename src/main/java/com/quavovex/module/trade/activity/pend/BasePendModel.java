package com.quavovex.module.trade.activity.pend;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One kind of order list (limit, plan, iceberg, ...): its title, its order_type, the API path its
 * rows come from and the rows loaded last.
 */
public abstract class BasePendModel {
    protected final Context mContext;
    public final String name;
    protected final int type;
    /** Whether the history page offers its show/hide menu for this list. */
    public boolean isShowHideSwich;
    protected List<Object> mRows = new ArrayList<>();

    public BasePendModel(Context context, String name, int type) {
        mContext = context;
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /** Registers row views that only this list shows. */
    public void init(MultiItemTypeAdapter<Object> adapter) {
    }

    public abstract String getPath();

    /** The rows of one answer of getPath(). */
    public abstract List<Object> parse(String json);

    public void setRows(List<Object> rows) {
        mRows = rows;
    }

    public static class FilterBean {
        public final String name;
        private final int type;

        public FilterBean(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }
}
