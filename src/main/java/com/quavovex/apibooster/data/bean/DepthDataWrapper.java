package com.quavovex.apibooster.data.bean;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

/**
 * One order book: asks and bids as price levels, and the time of its last change. What it hands
 * on (set sides, copies) is in price order: asks from the lowest up, bids from the highest down.
 */
public final class DepthDataWrapper implements Cloneable {

    private long mUpdateTime;
    private LinkedHashSet<DepthData> mAsks = new LinkedHashSet<>();
    private LinkedHashSet<DepthData> mBids = new LinkedHashSet<>();

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }

    public LinkedHashSet<DepthData> getAsks() {
        return mAsks;
    }

    public void setAsks(LinkedHashSet<DepthData> asks) {
        mAsks = sorted(asks, false);
    }

    public LinkedHashSet<DepthData> getBids() {
        return mBids;
    }

    public void setBids(LinkedHashSet<DepthData> bids) {
        mBids = sorted(bids, true);
    }

    /**
     * A copy with its own sets in price order, which later changes to this book do not touch.
     */
    @NonNull
    @Override
    public DepthDataWrapper clone() {
        DepthDataWrapper copy = new DepthDataWrapper();
        copy.mUpdateTime = mUpdateTime;
        copy.mAsks = sorted(mAsks, false);
        copy.mBids = sorted(mBids, true);
        return copy;
    }

    private static LinkedHashSet<DepthData> sorted(LinkedHashSet<DepthData> side, boolean isDescending) {
        List<DepthData> levels = new ArrayList<>(side);
        Comparator<DepthData> byPrice = Comparator.comparing(level -> new BigDecimal(level.getPrice()));
        levels.sort(isDescending ? byPrice.reversed() : byPrice);
        return new LinkedHashSet<>(levels);
    }

    /**
     * One price level, [volume, price]. Levels are the same when their prices are.
     */
    public static final class DepthData {

        private String mVolume;
        private String mPrice;

        public static LinkedHashSet<DepthData> jsonArrayToSet(JsonArray jsonArray) {
            LinkedHashSet<DepthData> set = new LinkedHashSet<>();
            for (JsonElement element : jsonArray) {
                JsonArray item = element.getAsJsonArray();
                DepthData depthData = new DepthData();
                depthData.setVolume(item.get(0).getAsString());
                depthData.setPrice(item.get(1).getAsString());
                set.add(depthData);
            }
            return set;
        }

        public String getVolume() {
            return mVolume;
        }

        public void setVolume(String volume) {
            mVolume = volume;
        }

        public String getPrice() {
            return mPrice;
        }

        public void setPrice(String price) {
            mPrice = price;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof DepthData && Objects.equals(mPrice, ((DepthData) o).mPrice);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(mPrice);
        }

        @NonNull
        @Override
        public String toString() {
            return "[" + mVolume + ", " + mPrice + "]";
        }
    }
}
