// Stand-in for LitePal's FluentQuery (see LitePal.java): a query built from where and order.
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.LitePalSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Only where conditions and order shape queries in this stub; real LitePal's FluentQuery also
 * offers select, limit and offset, which this stub does not have.
 */
public class FluentQuery {
    String[] conditions;
    private String order;

    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = find(modelClass, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private <T> List<T> find(Class<T> modelClass, String limit) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = LitePalSupport.db(modelClass).query(LitePalSupport.table(modelClass), null,
                LitePal.selection(conditions), LitePal.args(conditions), null, null, order, limit)) {
            while (cursor.moveToNext()) {
                list.add(LitePalSupport.read(modelClass, cursor));
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public <T> T max(Class<?> modelClass, String column, Class<T> columnType) {
        String where = LitePal.selection(conditions);
        try (Cursor cursor = LitePalSupport.db(modelClass).rawQuery("select max(" + column + ") from "
                + LitePalSupport.table(modelClass) + (where == null ? "" : " where " + where),
                LitePal.args(conditions))) {
            cursor.moveToFirst();
            return (T) LitePalSupport.value(cursor, 0, columnType);
        }
    }
}
