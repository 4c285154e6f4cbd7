/*
 * Keeps candles in one SQLite file, one row per candle time, so saving a time that already exists
 * overwrites that row. Tables are made on first use by table() rather than in onCreate. load, save
 * and clear queue their work on the database executor and open the database lazily there, while
 * getCacheSize reads the file size at once on the caller's thread. load hands its rows to the
 * consumer from the executor's thread.
 */
package com.quavovex.apibooster.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.frank.www.base_library.application.BaseApplication;
import com.quavovex.apibooster.data.bean.KLineData;
import com.quavovex.apibooster.util.consumer.Consumer;
import com.quavovex.apibooster.util.thread.ExecutorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The K-line rows store: one SQLite table per pair and period (its name from the caller under the
 * prefix "kline_", letters, digits and '_' kept), one row per candle keyed by its time. Reads and
 * writes run in order on the store's own thread.
 */
public final class KLineStore extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "apibooster_kline.db";
    private static final String TABLE_PREFIX = "kline_";
    /**
     * Created on the first database() call and never released, so the same open database serves
     * every later call.
     */
    private static KLineStore sInstance;

    private KLineStore(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    private static synchronized SQLiteDatabase database() {
        if (sInstance == null) {
            sInstance = new KLineStore(BaseApplication.getContext());
        }
        return sInstance.getWritableDatabase();
    }

    private static String table(SQLiteDatabase database, String name) {
        // The prefix is added before other characters become '_', so a caller name BTC-USDT.1min
        // gives kline_BTC_USDT_1min, and names that differ only in such characters share one
        // table.
        String table = (name.startsWith(TABLE_PREFIX) ? name : TABLE_PREFIX + name).replaceAll("[^A-Za-z0-9_]", "_");
        // Runs on every call, so loading a name that was never saved finds an empty table instead
        // of failing.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (time INTEGER PRIMARY KEY, open TEXT, high TEXT,"
                + " low TEXT, close TEXT, volume TEXT, realtime INTEGER)");
        return table;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The newest size rows before the given time (all times when before is 0 or less), oldest
     * first, handed to the consumer on the store's thread.
     */
    public static void load(String tableName, int size, long before, Consumer<ArrayList<KLineData>> consumer) {
        ExecutorUtils.getDatabaseExecutor().execute(() -> {
            SQLiteDatabase database = database();
            ArrayList<KLineData> list = new ArrayList<>();
            // Sorts newest first with a limit, then the list is reversed. Example: rows at times 1
            // to 10, size 3 and before 8 give 7, 6, 5, handed on as 5, 6, 7. A before of 0 becomes
            // Long.MAX_VALUE, so no row is excluded.
            try (Cursor cursor = database.rawQuery("SELECT time, open, high, low, close, volume, realtime FROM "
                            + table(database, tableName) + " WHERE time < ? ORDER BY time DESC LIMIT ?",
                    new String[]{String.valueOf(before > 0 ? before : Long.MAX_VALUE), String.valueOf(size)})) {
                while (cursor.moveToNext()) {
                    KLineData data = new KLineData(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5));
                    // A non-zero stored flag restores the running-candle mark that save wrote as
                    // 1.
                    data.setIsExternalRequestedRealTimeData(cursor.getInt(6) != 0);
                    list.add(data);
                }
            }
            Collections.reverse(list);
            consumer.accept(list);
        });
    }

    /**
     * Stores the candles, each replacing any row of the same time.
     */
    public static void save(String tableName, List<KLineData> list) {
        // The list is copied before queuing, so later adds or removes by the caller don't reach
        // the write. The candles themselves are shared, though, so field changes made before the
        // write runs are stored.
        ArrayList<KLineData> copy = new ArrayList<>(list);
        ExecutorUtils.getDatabaseExecutor().execute(() -> {
            SQLiteDatabase database = database();
            String table = table(database, tableName);
            // One transaction covers the whole list: an exception before setTransactionSuccessful
            // rolls every row back.
            database.beginTransaction();
            try {
                for (KLineData data : copy) {
                    ContentValues values = new ContentValues();
                    values.put("time", data.getTime());
                    values.put("open", data.getOpen());
                    values.put("high", data.getHigh());
                    values.put("low", data.getLow());
                    values.put("close", data.getClose());
                    values.put("volume", data.getVolume());
                    values.put("realtime", data.getIsExternalRequestedRealTimeData() ? 1 : 0);
                    database.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        });
    }

    /**
     * Measures the main database file only. It is 0 when the file doesn't exist yet, and it
     * doesn't wait for queued saves.
     */
    public static long getCacheSize() {
        return BaseApplication.getContext().getDatabasePath(DATABASE_NAME).length();
    }

    /**
     * Drops every stored K-line table.
     */
    public static void clear() {
        ExecutorUtils.getDatabaseExecutor().execute(() -> {
            SQLiteDatabase database = database();
            ArrayList<String> tables = new ArrayList<>();
            // LIKE treats '_' as any single character and ignores ASCII case, so the pattern
            // matches every name that starts with kline plus one more character.
            try (Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE ?",
                    new String[]{TABLE_PREFIX + "%"})) {
                while (cursor.moveToNext()) {
                    tables.add(cursor.getString(0));
                }
            }
            for (String table : tables) {
                database.execSQL("DROP TABLE " + table);
            }
            // Rebuilds the file so freed pages are given back and getCacheSize shrinks.
            database.execSQL("VACUUM");
        });
    }
}
