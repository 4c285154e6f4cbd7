/*
 * Converts each index-price socket push, a flat positional array under d, into one IndexPriceData
 * and forwards it to IndexPriceProvider. HTTP backup responses are ignored, and no update time is
 * recorded.
 */
package com.quavovex.apibooster.data.remote.socket.processer;

import androidx.annotation.NonNull;

import com.quavovex.apibooster.data.bean.IndexPriceData;
import com.quavovex.apibooster.data.remote.socket.channel.BaseChannel;
import com.quavovex.apibooster.data.remote.socket.provider.IndexPriceProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class IndexPriceProcessor extends BaseProcessor {

    private static final IndexPriceProcessor sInstance = new IndexPriceProcessor();

    private IndexPriceProcessor() {
    }

    public static IndexPriceProcessor getInstance() {
        return sInstance;
    }

    @Override
    public void processWebSocketJsonData(BaseChannel channel,
                                         @NonNull JsonObject jsonObject,
                                         String rawJsonString) {
        JsonArray d = jsonObject.getAsJsonArray("d");
        IndexPriceData indexPriceData = new IndexPriceData();
        // Fields are read by fixed position: 0 and 1 are the ID and hide flag, and 4 and 5 are the
        // coin and currency symbols. Indices 2 and 3 are skipped.
        indexPriceData.setID(d.get(0).getAsString());
        indexPriceData.setIsHide(d.get(1).getAsString());
        indexPriceData.setCoinSymbol(d.get(4).getAsString());
        indexPriceData.setCurrencySymbol(d.get(5).getAsString());

        // Indices 6 to 11 fill last, high, low, change, percent and 24-hour volume as strings, so
        // no numeric parsing happens here.
        indexPriceData.setLast(d.get(6).getAsString());
        indexPriceData.setHigh(d.get(7).getAsString());
        indexPriceData.setLow(d.get(8).getAsString());
        indexPriceData.setChange(d.get(9).getAsString());
        indexPriceData.setPercent(d.get(10).getAsString());
        indexPriceData.setVol24H(d.get(11).getAsString());

        indexPriceData.setAmount(d.get(12).getAsString());
        // Index 13 is the only field read as a long. The array needs at least 14 elements, or get
        // throws.
        indexPriceData.setTime(d.get(13).getAsLong());

        IndexPriceProvider.getInstance().onReceivedData(true, channel, indexPriceData);
    }

    @Override
    public void processHttpBackupJsonData(BaseChannel channel, @NonNull JsonElement jsonElement) {
    }

}
