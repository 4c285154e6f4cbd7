// Stand-in for LitePal (org.litepal), the ORM over Android's SQLite that the app's models use; the
// real library is not served on Maven Central. Only the members that the app calls: a table per
// model class (its simple name), a column per field, values passed as SQL parameters.
package org.litepal;

import android.content.ContentValues;

import org.litepal.crud.LitePalSupport;

import java.util.Arrays;

public class LitePal {

    public static FluentQuery where(String... conditions) {
        FluentQuery query = new FluentQuery();
        query.conditions = conditions;
        return query;
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return new FluentQuery().findFirst(modelClass);
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return LitePalSupport.db(modelClass).update(LitePalSupport.table(modelClass), values,
                selection(conditions), args(conditions));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalSupport.db(modelClass).delete(LitePalSupport.table(modelClass),
                selection(conditions), args(conditions));
    }

    static String selection(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
