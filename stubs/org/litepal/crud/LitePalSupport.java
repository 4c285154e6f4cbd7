// Stand-in for LitePal's model base class (see org/litepal/LitePal.java): save, update by id and
// setToDefault over Android's SQLite, each non-static field of the model a column.
package org.litepal.crud;

import android.app.ActivityThread;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * This stub maps only primitive, String, boxed number and Boolean fields, so Date fields and
 * associations to other models, which real LitePal stores, are skipped. Tables are created lazily
 * on first use, one per model class, rather than from the mapping list that real LitePal reads
 * from litepal.xml.
 */
public class LitePalSupport {
    private static Application sApp;
    private static SQLiteDatabase sDb;
    private static final Set<Class<?>> sTables = new HashSet<>();

    private final transient Set<String> mToDefault = new HashSet<>();

    public boolean save() {
        ContentValues values = values(false);
        Field id = field(getClass(), "id");
        long rowId = id == null ? 0 : ((Number) get(id)).longValue();
        if (rowId > 0 && db(getClass()).update(table(getClass()), values, "id = ?",
                new String[]{String.valueOf(rowId)}) > 0) {
            return true;
        }
        rowId = db(getClass()).insert(table(getClass()), null, values);
        if (id != null && rowId > 0) {
            set(id, id.getType() == int.class || id.getType() == Integer.class ? (Object) (int) rowId : rowId);
        }
        return rowId > 0;
    }

    /** Writes the fields that hold other than their default value, and those named by setToDefault. */
    public int update(long id) {
        ContentValues values = values(true);
        if (values.size() == 0) {
            return 0;
        }
        mToDefault.clear();
        return db(getClass()).update(table(getClass()), values, "id = ?", new String[]{String.valueOf(id)});
    }

    public void setToDefault(String fieldName) {
        mToDefault.add(fieldName.toLowerCase(Locale.ROOT));
    }

    private ContentValues values(boolean changedOnly) {
        ContentValues values = new ContentValues();
        for (Field f : fields(getClass())) {
            String column = f.getName().toLowerCase(Locale.ROOT);
            Object v = get(f);
            boolean isDefault = v == null || v.equals(Boolean.FALSE)
                    || (v instanceof Number && ((Number) v).doubleValue() == 0);
            if (column.equals("id") || (changedOnly && isDefault && !mToDefault.contains(column))) {
                continue;
            }
            if (changedOnly && mToDefault.contains(column)) {
                v = f.getType() == boolean.class ? Boolean.FALSE : f.getType().isPrimitive() ? (Object) 0 : null;
            }
            if (v == null) {
                values.putNull(column);
            } else if (v instanceof Boolean) {
                values.put(column, (Boolean) v ? 1 : 0);
            } else if (v instanceof Float || v instanceof Double) {
                values.put(column, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                values.put(column, ((Number) v).longValue());
            } else {
                values.put(column, v.toString());
            }
        }
        return values;
    }

    private Object get(Field f) {
        try {
            return f.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void set(Field f, Object v) {
        try {
            f.set(this, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    /** The database of the running application, with the model's table made on first use. */
    public static synchronized SQLiteDatabase db(Class<?> modelClass) {
        Application app = ActivityThread.currentApplication();
        if (sDb == null || app != sApp) {
            sApp = app;
            // The database file name is fixed here, whereas real LitePal takes the database name
            // from its litepal.xml configuration.
            sDb = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("litepal.db"), null);
            sTables.clear();
        }
        if (sTables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("create table if not exists " + table(modelClass)
                    + " (id integer primary key autoincrement");
            for (Field f : fields(modelClass)) {
                String column = f.getName().toLowerCase(Locale.ROOT);
                if (!column.equals("id")) {
                    Class<?> t = f.getType();
                    sql.append(", ").append(column).append(t == String.class ? " text"
                            : t == float.class || t == double.class || t == Float.class || t == Double.class
                            ? " real" : " integer");
                }
            }
            sDb.execSQL(sql.append(")").toString());
        }
        return sDb;
    }

    public static <T> T read(Class<T> modelClass, Cursor cursor) {
        try {
            java.lang.reflect.Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field f : fields(modelClass)) {
                int index = cursor.getColumnIndex(f.getName().toLowerCase(Locale.ROOT));
                if (index >= 0 && !cursor.isNull(index)) {
                    f.set(model, value(cursor, index, f.getType()));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object value(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) return cursor.getString(index);
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        return null;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
                        && (f.getType().isPrimitive() || f.getType() == String.class
                        || Number.class.isAssignableFrom(f.getType()) || f.getType() == Boolean.class)) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static Field field(Class<?> modelClass, String name) {
        for (Field f : fields(modelClass)) {
            if (f.getName().equals(name)) return f;
        }
        return null;
    }
}
