/*
 * Parses one ticker per call and hands it to TickerProvider. It remembers each channel's last
 * pushed time in the inherited map, keyed by channel name, so a later backup can be compared with
 * it.
 */
package com.quavovex.apibooster.data.remote.socket.processer;

import androidx.annotation.NonNull;

import com.quavovex.apibooster.data.bean.TickerData;
import com.quavovex.apibooster.data.remote.socket.channel.BaseChannel;
import com.quavovex.apibooster.data.remote.socket.provider.TickerProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A ticker push {"d": ticker} or backup (the ticker itself). A backup older than the last push is
 * dropped.
 */
public final class TickerProcessor extends BaseProcessor {

    private static final TickerProcessor sInstance = new TickerProcessor();

    private TickerProcessor() {
    }

    public static TickerProcessor getInstance() {
        return sInstance;
    }

    @Override
    public void processWebSocketJsonData(BaseChannel channel, @NonNull JsonObject jsonObject, String rawJsonString) {
        TickerData data = TickerData.fromJsonObject(jsonObject.getAsJsonObject("d"));
        // Stored before delivery. Only pushes update the map, so backups never move the bar.
        mLastUpdateTimeMap.put(channel.getChannelName(), data.mTime);
        TickerProvider.getInstance().onReceivedData(true, channel, data);
    }

    @Override
    public void processHttpBackupJsonData(BaseChannel channel, @NonNull JsonElement jsonElement) {
        TickerData data = TickerData.fromJsonObject(jsonElement.getAsJsonObject());
        Long lastUpdateTime = mLastUpdateTimeMap.get(channel.getChannelName());
        // After a push at time 1000, a backup at 900 is dropped and one at 1000 passes; with no
        // push yet, every backup passes.
        if (lastUpdateTime == null || lastUpdateTime <= data.mTime) {
            TickerProvider.getInstance().onReceivedData(false, channel, data);
        }
    }
}
