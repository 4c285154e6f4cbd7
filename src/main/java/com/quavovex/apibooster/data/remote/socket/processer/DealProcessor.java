/*
 * Maintains a recent-trades list per channel from socket pushes and forwards a copy to
 * DealProvider after each message. A type 0 message replaces the list with a snapshot, and a type
 * 1 message adds one trade at the head. The list is then trimmed to
 * DealChannel.MAX_DEAL_DATA_SIZE. HTTP backup responses are forwarded only when their first trade
 * is not older than the time last recorded from the socket. They never modify the stored list.
 */
package com.quavovex.apibooster.data.remote.socket.processer;

import androidx.annotation.NonNull;

import com.quavovex.apibooster.data.bean.DealData;
import com.quavovex.apibooster.data.remote.socket.channel.BaseChannel;
import com.quavovex.apibooster.data.remote.socket.channel.DealChannel;
import com.quavovex.apibooster.data.remote.socket.provider.DealProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public final class DealProcessor extends BaseProcessor {

    private static final DealProcessor sInstance = new DealProcessor();

    /*
     因为本地是对服务器返回的数据做增量更新软件才能工作，所以每一条订阅通道都必须有一个单独的最新成交数据列表数据，
     以给订阅通道的数据推送器 (Provider) 提供增量更新依据
     */
    private final HashMap<String, LinkedList<DealData>> mDealDataListMap = new HashMap<>();

    private DealProcessor() {
    }

    public static DealProcessor getInstance() {
        return sInstance;
    }

    @Override
    public void processWebSocketJsonData(BaseChannel channel,
                                         @NonNull JsonObject jsonObject,
                                         String rawJsonString) {
        int type = jsonObject.get("t").getAsInt();
        JsonElement d = jsonObject.get("d");
        String channelName = channel.getChannelName();
        // The list is created on first use for a channel name, so a channel's first message of
        // either type starts from an empty list.
        LinkedList<DealData> dealDataList = mDealDataListMap.get(channelName);
        if (dealDataList == null) {
            dealDataList = new LinkedList<>();
            mDealDataListMap.put(channelName, dealDataList);
        }

        // A snapshot row is laid out as [price, amount, side, time], whereas the incremental array
        // below begins at index 1, one position later.
        if (type == 0) { // 全量模式
            JsonArray jsonArray = d.getAsJsonObject().getAsJsonArray("d");
            dealDataList.clear();
            for (JsonElement jsonElement : jsonArray) {
                JsonArray row = jsonElement.getAsJsonArray();
                DealData dealData = new DealData();
                dealData.setPrice(row.get(0).getAsString());
                dealData.setAmount(row.get(1).getAsString());
                dealData.setSide(row.get(2).getAsInt());
                dealData.setTime(row.get(3).getAsLong());
                dealDataList.add(dealData);
            }
            // The first row's time is recorded as the latest, consistent with new trades being
            // added at the head below. An empty snapshot leaves the recorded time unchanged.
            DealData dealData = dealDataList.peekFirst();
            if (dealData != null) {
                mLastUpdateTimeMap.put(channelName, dealData.getTime());
            }
        } else if (type == 1) { // 增量模式
            JsonArray jsonArray = d.getAsJsonArray();
            DealData dealData = new DealData();
            dealData.setPrice(jsonArray.get(1).getAsString());
            dealData.setAmount(jsonArray.get(2).getAsString());
            dealData.setSide(jsonArray.get(3).getAsInt());
            dealData.setTime(jsonArray.get(4).getAsLong());

            // Adding at the head keeps the newest trade first, so trimming from the tail discards
            // the oldest.
            dealDataList.addFirst(dealData);

            mLastUpdateTimeMap.put(channelName, dealData.getTime());
        }

        // For a list two entries over the limit, redundantSize is 2 and the two oldest tail
        // entries are removed. Zero or a negative value trims nothing. A type other than 0 or 1
        // changes nothing, but the list is still trimmed and forwarded.
        int redundantSize = dealDataList.size() - DealChannel.MAX_DEAL_DATA_SIZE;
        if (redundantSize > 0) {
            for (int i = 0; i < redundantSize; i++) {
                dealDataList.pollLast();
            }
        }

        // A new ArrayList is sent so the provider does not hold the list this processor keeps
        // mutating.
        DealProvider.getInstance().onReceivedData(
                true, channel, new ArrayList<>(dealDataList));
    }

    @Override
    public void processHttpBackupJsonData(BaseChannel channel, @NonNull JsonElement jsonElement) {
        JsonArray jsonArray = jsonElement.getAsJsonArray();
        // Returning on an empty array means dealDataList.get(0) below always has an element.
        if (jsonArray.isEmpty()) {
            return;
        }
        ArrayList<DealData> dealDataList = new ArrayList<>();
        for (JsonElement element : jsonArray) {
            // The cast throws ClassCastException if an element is not a JSON object.
            JsonObject jsonObject = (JsonObject) element;
            DealData data = new DealData();
            data.setAmount(jsonObject.get("amount").getAsString());
            data.setPrice(jsonObject.get("price").getAsString());
            data.setSide(jsonObject.get("side").getAsInt());
            data.setTime(jsonObject.get("time").getAsLong());
            dealDataList.add(data);
        }
        String channelName = channel.getChannelName();
        Long lastUpdateTime = mLastUpdateTimeMap.get(channelName);
        // Forwarded only if no socket time is recorded or the first trade's time is equal or
        // newer. For example, a recorded 1000 with a first HTTP trade at 999 drops the response.
        // The false flag marks HTTP origin.
        if (lastUpdateTime == null || lastUpdateTime <= dealDataList.get(0).getTime()) {
            DealProvider.getInstance().onReceivedData(
                    false, channel, new ArrayList<>(dealDataList));
        }
    }

}
