/*
 * Reduces each funding-rate socket push to one FundRateData built from the last row of its d array
 * and forwards it to FundRateProvider. HTTP backup responses are ignored, and no update time is
 * recorded.
 */
package com.quavovex.apibooster.data.remote.socket.processer;

import androidx.annotation.NonNull;

import com.quavovex.apibooster.data.bean.FundRateData;
import com.quavovex.apibooster.data.remote.socket.channel.BaseChannel;
import com.quavovex.apibooster.data.remote.socket.provider.FundRateProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class FundRateProcessor extends BaseProcessor {

    private static final FundRateProcessor sInstance = new FundRateProcessor();

    private FundRateProcessor() {
    }

    public static FundRateProcessor getInstance() {
        return sInstance;
    }

    @Override
    public void processWebSocketJsonData(BaseChannel channel,
                                         @NonNull JsonObject jsonObject,
                                         String rawJsonString) {
        JsonArray jsonArray = jsonObject.getAsJsonArray("d");
        // An empty d array forwards nothing for this message.
        if (jsonArray.isEmpty()) {
            return;
        }
        // 只取最后一条数据
        JsonArray lastJsonArray = jsonArray.get(jsonArray.size() - 1).getAsJsonArray();
        FundRateData data = new FundRateData();
        // Only columns 0 and 4 of the row are read, as time and rate. A row with fewer than five
        // elements throws.
        data.setTime(lastJsonArray.get(0).getAsLong());
        data.setRate(lastJsonArray.get(4).getAsString());
        FundRateProvider.getInstance().onReceivedData(true, channel, data);
    }

    @Override
    public void processHttpBackupJsonData(BaseChannel channel, @NonNull JsonElement jsonElement) {
    }

}
