/*
 * Keeps each kind of list as one comma-joined string, stored under its type key in the
 * "history_coin" preferences. save reads that list, moves the symbol to the front, trims the list
 * and writes it back.
 */
package com.quavovex.www.quavovex_library.widget.coin;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The coins last picked, newest first, kept per kind of list (TRADE, ...) in the preferences. */
public class HistoryCoinDB {
    public static final String TRADE = "history_coin_trade";
    public static final int MAX = 8;

    public static List<String> list(Context context, String type) {
        String saved = context.getSharedPreferences("history_coin", Context.MODE_PRIVATE).getString(type, "");
        // A missing or empty entry gives an empty list. Otherwise the result is a fresh, mutable
        // ArrayList, which save needs for editing.
        return TextUtils.isEmpty(saved) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split(",")));
    }

    public static void save(Context context, String type, String symbol) {
        List<String> coins = list(context, type);
        // Saving BTC into [ETH,BTC] removes BTC first and then inserts it at index 0, giving
        // [BTC,ETH] with no duplicate.
        coins.remove(symbol);
        coins.add(0, symbol);
        // With MAX 8, saving a ninth distinct coin drops the oldest entry at the end.
        while (coins.size() > MAX) {
            coins.remove(coins.size() - 1);
        }
        context.getSharedPreferences("history_coin", Context.MODE_PRIVATE).edit()
                .putString(type, TextUtils.join(",", coins)).apply();
    }
}
