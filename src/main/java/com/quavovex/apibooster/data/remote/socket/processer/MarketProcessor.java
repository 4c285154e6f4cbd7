/*
 * Converts a JSON array of tickers into a list and hands it to MarketProvider. It passes true for
 * a socket push and false for an HTTP backup, and keeps no state of its own.
 */
package com.quavovex.apibooster.data.remote.socket.processer;

import androidx.annotation.NonNull;

import com.quavovex.apibooster.data.bean.TickerData;
import com.quavovex.apibooster.data.remote.socket.channel.BaseChannel;
import com.quavovex.apibooster.data.remote.socket.provider.MarketProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * The tickers of all pairs, pushed as {"d": [ticker, ...]} or backed up as the array itself.
 */
public final class MarketProcessor extends BaseProcessor {

    private static final MarketProcessor sInstance = new MarketProcessor();

    private MarketProcessor() {
    }

    public static MarketProcessor getInstance() {
        return sInstance;
    }

    /**
     * Every element must be an object with all ticker keys or parsing throws; an empty array gives
     * an empty list, which is still delivered.
     */
    private static ArrayList<TickerData> toList(JsonElement jsonElement) {
        ArrayList<TickerData> list = new ArrayList<>();
        for (JsonElement element : jsonElement.getAsJsonArray()) {
            list.add(TickerData.fromJsonObject(element.getAsJsonObject()));
        }
        return list;
    }

    @Override
    public void processWebSocketJsonData(BaseChannel channel, @NonNull JsonObject jsonObject, String rawJsonString) {
        // A push without "d" gives null here and fails in toList.
        MarketProvider.getInstance().onReceivedData(true, channel, toList(jsonObject.get("d")));
    }

    @Override
    public void processHttpBackupJsonData(BaseChannel channel, @NonNull JsonElement jsonElement) {
        MarketProvider.getInstance().onReceivedData(false, channel, toList(jsonElement));
    }
}
