/*
 * Keeps an order book of asks and bids per channel, built from socket pushes and forwarded to
 * DepthProvider after every message. A type 0 push clears and refills both sides, and a type 1
 * push applies its add entries before its del entries. Entries are DepthData items in
 * LinkedHashSets, so matching of levels depends on DepthData's equals and hashCode. HTTP backup
 * responses build a separate wrapper, forwarded only when its update time is not older than the
 * last socket update, and leave the stored book unchanged.
 */
package com.quavovex.apibooster.data.remote.socket.processer;

import androidx.annotation.NonNull;

import com.quavovex.apibooster.data.bean.DepthDataWrapper;
import com.quavovex.apibooster.data.bean.DepthDataWrapper.DepthData;
import com.quavovex.apibooster.data.remote.socket.channel.BaseChannel;
import com.quavovex.apibooster.data.remote.socket.provider.DepthProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashSet;

public final class DepthProcessor extends BaseProcessor {

    private static final DepthProcessor sInstance = new DepthProcessor();

    /*
     因为本地是对服务器返回的数据做增量更新才能工作，所以每一条订阅通道都必须有一个单独的原始数据，
     以给订阅通道的数据推送器 (Provider) 提供增量更新依据
     */
    private final HashMap<String, DepthDataWrapper> mDepthDataWrapperMap = new HashMap<>();

    private DepthProcessor() {
    }

    private void addDepthData(LinkedHashSet<DepthData> depthDataSet, JsonElement jsonElement) {
        if (jsonElement == null || !jsonElement.isJsonArray()) {
            return;
        }
        for (JsonElement itemJsonElement : jsonElement.getAsJsonArray()) {
            DepthData depthData = createDepthDataFromJsonElementItem(itemJsonElement);
            // LinkedHashSet.add does not replace an equal element, so the old one is removed
            // first. The new item then carries the pushed volume and sits at the end of iteration
            // order.
            if (!depthDataSet.add(depthData)) {
                depthDataSet.remove(depthData);
                depthDataSet.add(depthData);
            }
        }
    }

    /**
     * One add object covers both sides. A missing asks or bids member passes null, which
     * addDepthData skips.
     */
    private void addDepthDataIfNeed(JsonObject jsonObject,
                                    LinkedHashSet<DepthData> depthDataSetToAddAsks,
                                    LinkedHashSet<DepthData> depthDataSetToAddBids) {
        JsonObject addJsonObject = jsonObject.getAsJsonObject("add");
        if (addJsonObject == null) {
            return;
        }
        JsonElement asksJsonElement = addJsonObject.get("asks");
        addDepthData(depthDataSetToAddAsks, asksJsonElement);
        JsonElement bidsJsonElement = addJsonObject.get("bids");
        addDepthData(depthDataSetToAddBids, bidsJsonElement);
    }

    /**
     * The set is cleared before the array is looked up, so a snapshot missing this side leaves
     * that side empty rather than keeping old levels.
     */
    private void addFullAmountDepthData(JsonObject jsonObject,
                                        LinkedHashSet<DepthData> depthDataSet,
                                        String arrayKey) {
        depthDataSet.clear();
        JsonArray jsonArray = jsonObject.getAsJsonArray(arrayKey);
        if (jsonArray == null) {
            return;
        }
        for (JsonElement jsonElement : jsonArray) {
            DepthData depthData = createDepthDataFromJsonElementItem(jsonElement);
            depthDataSet.add(depthData);
        }
    }

    /**
     * Items are read as [amount, price]. An item with fewer than two elements throws
     * IndexOutOfBoundsException.
     */
    @NonNull
    private DepthData createDepthDataFromJsonElementItem(JsonElement jsonElement) {
        JsonArray item = jsonElement.getAsJsonArray();
        //[amount,price]
        DepthData depthData = new DepthData();
        depthData.setVolume(item.get(0).getAsString());
        depthData.setPrice(item.get(1).getAsString());
        return depthData;
    }

    private void deleteDepthData(LinkedHashSet<DepthData> depthDataSetToDelete, JsonElement jsonElement) {
        if (jsonElement == null || !jsonElement.isJsonArray()) {
            return;
        }
        for (JsonElement itemJsonElement : jsonElement.getAsJsonArray()) {
            DepthData depthData = createDepthDataFromJsonElementItem(itemJsonElement);
            // The deletion item is built the same way as an added one and removed by DepthData
            // equality. An item with no match leaves the set unchanged.
            depthDataSetToDelete.remove(depthData);
        }
    }

    /**
     * Runs after the add step in the incremental path, so a level that appears in both add and del
     * for one side ends up removed.
     */
    private void deleteDepthDataIfNeed(JsonObject jsonObject,
                                       LinkedHashSet<DepthData> depthDataSetToDeleteAsks,
                                       LinkedHashSet<DepthData> depthDataSetToDeleteBids) {
        JsonObject deleteJsonObject = jsonObject.getAsJsonObject("del");
        if (deleteJsonObject == null) {
            return;
        }
        JsonElement asksJsonElement = deleteJsonObject.get("asks");
        deleteDepthData(depthDataSetToDeleteAsks, asksJsonElement);
        JsonElement bidsJsonElement = deleteJsonObject.get("bids");
        deleteDepthData(depthDataSetToDeleteBids, bidsJsonElement);
    }

    public static DepthProcessor getInstance() {
        return sInstance;
    }

    @Override
    public void processWebSocketJsonData(BaseChannel channel,
                                         @NonNull JsonObject jsonObject,
                                         String rawJsonString) {
        String channelName = channel.getChannelName();
        int type = jsonObject.get("t").getAsInt();
        JsonObject dataObject = jsonObject.getAsJsonObject("d");

        // The wrapper is created on first use for a channel and reused afterward, so incremental
        // pushes always apply to that channel's accumulated book.
        DepthDataWrapper depthDataWrapper = mDepthDataWrapperMap.get(channelName);
        if (depthDataWrapper == null) {
            depthDataWrapper = new DepthDataWrapper();
            mDepthDataWrapperMap.put(channelName, depthDataWrapper);
        }

        // The time is set from ut before the type check. A message of any other type still
        // advances the time and is forwarded with an unchanged book.
        depthDataWrapper.setUpdateTime(dataObject.get("ut").getAsLong());
        LinkedHashSet<DepthData> asksDepthDataSet = depthDataWrapper.getAsks();
        LinkedHashSet<DepthData> bidsDepthDataSet = depthDataWrapper.getBids();

        if (type == 0) {
            // 全量模式
            addFullAmountDepthData(dataObject, asksDepthDataSet, "asks");
            addFullAmountDepthData(dataObject, bidsDepthDataSet, "bids");
        } else if (type == 1) {
            // 增量模式
            // add(添加item),注意了，这里包括修改，即删除原有的相同价格的item,再添加最新的item.
            addDepthDataIfNeed(dataObject, asksDepthDataSet, bidsDepthDataSet);
            // del(删除item)
            deleteDepthDataIfNeed(dataObject, asksDepthDataSet, bidsDepthDataSet);
        }
        // HTTP backup responses are compared against this recorded time. The provider receives
        // depthDataWrapper.clone() rather than the stored wrapper, which later pushes keep
        // mutating.
        mLastUpdateTimeMap.put(channelName, depthDataWrapper.getUpdateTime());
        DepthProvider.getInstance().onReceivedData(
                true, channel, depthDataWrapper.clone());
    }

    @Override
    public void processHttpBackupJsonData(BaseChannel channel,
                                          @NonNull JsonElement jsonElement) {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        JsonArray asksJsonArray = jsonObject.get("asks").getAsJsonArray();
        JsonArray bidsJsonArray = jsonObject.get("bids").getAsJsonArray();
        // A response with both sides empty is ignored. Both asks and bids members must be present,
        // because a missing one makes getAsJsonArray throw.
        if (asksJsonArray.isEmpty() && bidsJsonArray.isEmpty()) {
            return;
        }

        DepthDataWrapper depthDataWrapper = new DepthDataWrapper();
        depthDataWrapper.setUpdateTime(jsonObject.get("update_time").getAsLong());

        String channelName = channel.getChannelName();
        Long lastUpdateTime = mLastUpdateTimeMap.get(channelName);
        // Accepted if no socket time is recorded or update_time is equal or newer. For example, a
        // socket time of 2000 with an update_time of 1999 drops the response.
        if (lastUpdateTime == null || lastUpdateTime <= depthDataWrapper.getUpdateTime()) {
            // An empty side keeps the new wrapper's default instead of being set. The per-channel
            // book in mDepthDataWrapperMap is not touched.
            if (!asksJsonArray.isEmpty()) {
                depthDataWrapper.setAsks(DepthData.jsonArrayToSet(asksJsonArray));
            }
            if (!bidsJsonArray.isEmpty()) {
                depthDataWrapper.setBids(DepthData.jsonArrayToSet(bidsJsonArray));
            }
            DepthProvider.getInstance().onReceivedData(false, channel, depthDataWrapper);
        }
    }

}
