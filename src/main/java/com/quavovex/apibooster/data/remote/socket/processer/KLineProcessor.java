/*
 * Parses kline socket pushes and HTTP backup responses into KLineData lists for KLineProvider and
 * tags the last candle with the raw JSON it came from. Socket pushes record their last candle's
 * time per channel. An HTTP response is forwarded only when its last candle is strictly newer than
 * that time.
 */
package com.quavovex.apibooster.data.remote.socket.processer;

import androidx.annotation.NonNull;

import com.quavovex.apibooster.data.bean.KLineData;
import com.quavovex.apibooster.data.remote.socket.channel.BaseChannel;
import com.quavovex.apibooster.data.remote.socket.provider.KLineProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public final class KLineProcessor extends BaseProcessor {

    private static final KLineProcessor sInstance = new KLineProcessor();

    private KLineProcessor() {
    }

    public static KLineProcessor getInstance() {
        return sInstance;
    }

    @Override
    public void processWebSocketJsonData(BaseChannel channel,
                                         @NonNull JsonObject jsonObject,
                                         String rawJsonString) {
        JsonArray jsonArray = jsonObject.getAsJsonArray("d");
        // Returning on an empty array means get(size - 1) below always has an element, and nothing
        // is recorded for the channel.
        if (jsonArray.isEmpty()) {
            return;
        }

        ArrayList<KLineData> kLineDataList = new ArrayList<>();
        for (JsonElement jsonElement : jsonArray) {
            JsonArray row = jsonElement.getAsJsonArray();
            // [时间（毫秒）, 开, 高, 低, 收, 成交量]
            KLineData kLineData = new KLineData();
            kLineData.setTime(row.get(0).getAsLong());
            kLineData.setOpen(row.get(1).getAsString());
            kLineData.setHigh(row.get(2).getAsString());
            kLineData.setLow(row.get(3).getAsString());
            kLineData.setClose(row.get(4).getAsString());
            kLineData.setVolume(row.get(5).getAsString());
            kLineDataList.add(kLineData);
        }
        // The last row's time is recorded, which treats the final candle as the newest. The raw
        // message string is attached to that candle only.
        mLastUpdateTimeMap.put(channel.getChannelName(), kLineDataList.get(kLineDataList.size() - 1).getTime());
        kLineDataList.get(kLineDataList.size() - 1).originData = rawJsonString;

        KLineProvider.getInstance().onReceivedData(true, channel, kLineDataList);
    }

    @Override
    public void processHttpBackupJsonData(BaseChannel channel, @NonNull JsonElement jsonElement) {
        JsonArray jsonArray = jsonElement.getAsJsonArray();
        if (jsonArray.isEmpty()) {
            return;
        }
        ArrayList<KLineData> kLineDataList = KLineData.jsonArrayToList(jsonArray);
        // A single-candle response is padded by adding the same object again. The two entries
        // share one instance, so the originData set below also appears on the first entry.
        if (kLineDataList.size() == 1) {
            kLineDataList.add(kLineDataList.get(0));
        }

        String channelName = channel.getChannelName();
        Long lastUpdateTime = mLastUpdateTimeMap.get(channelName);
        // This check is strict, unlike the deal and depth processors. An HTTP last candle with the
        // same time as the recorded socket candle, for example both 60000, is dropped.
        if (lastUpdateTime == null || lastUpdateTime < kLineDataList.get(kLineDataList.size() - 1).getTime()) {
            // The HTTP path stores the serialized response array as originData, while the socket
            // path stores the full raw message string.
            kLineDataList.get(kLineDataList.size() - 1).originData = jsonElement.toString();
            KLineProvider.getInstance().onReceivedData(false, channel, kLineDataList);
        }
    }

}
