// Stand-in for the exchange's market-data server state (part of the API stand-in, see
// MarketStandIn): one pair's open orders, the trades made against them, and everything computed
// from those: K-lines of each period, depth, the 24-hour ticker, index and mark prices, funding rate.
package com.quavovex.stub.api.market;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

final class MarketState {

    static final long MINUTE = 60_000L;
    static final long DAY = 24 * 60 * MINUTE;
    static final long WEEK = 7 * DAY;
    private static final int LEVELS = 10;
    private static final BigDecimal TICK = new BigDecimal("0.50");

    final String coin;
    final String currency;
    private final Random mRandom;
    private final TreeMap<BigDecimal, BigDecimal> mAsks = new TreeMap<>();
    private final TreeMap<BigDecimal, BigDecimal> mBids = new TreeMap<>(Collections.reverseOrder());
    /** Trades: time, price, amount, side (1 buy, 2 sell), oldest first. */
    private final List<Object[]> mTrades = new ArrayList<>();
    /** Mark price (middle of the book) after each trade: time, price. */
    private final List<Object[]> mMarks = new ArrayList<>();
    private long mUpdateTime;

    /**
     * A book around the base price and three weeks of trades before now, sparse at first and
     * about one a minute in the last six hours.
     */
    MarketState(String coin, String currency, BigDecimal basePrice, long seed, long now) {
        this.coin = coin;
        this.currency = currency;
        mRandom = new Random(seed);
        for (int i = 1; i <= LEVELS; i++) {
            mAsks.put(basePrice.add(TICK.multiply(BigDecimal.valueOf(i))), amount());
            mBids.put(basePrice.subtract(TICK.multiply(BigDecimal.valueOf(i))), amount());
        }
        for (long time = now - 3 * WEEK; time < now; ) {
            trade(time);
            time += time < now - 6 * 60 * MINUTE ? (20 + mRandom.nextInt(40)) * MINUTE : (20 + mRandom.nextInt(70)) * 1000L;
        }
    }

    private BigDecimal amount() {
        return BigDecimal.valueOf(1 + mRandom.nextInt(1000), 3);
    }

    String pair() {
        return coin + "_" + currency;
    }

    /** The pair's id, as the index push and the API stand-in's pair list give it. */
    int id() {
        return pair().hashCode() & 0xffff;
    }

    /**
     * A taker buys from the best ask or sells to the best bid, at most what the level holds.
     */
    synchronized Object[] trade(long time) {
        int side = mRandom.nextBoolean() ? 1 : 2;
        return take(time, side, amount().min((side == 1 ? mAsks : mBids).firstEntry().getValue()));
    }

    /** The best price a taker of the side (1 buy, 2 sell) meets: the lowest ask or the highest bid. */
    synchronized BigDecimal best(int side) {
        return (side == 1 ? mAsks : mBids).firstKey();
    }

    /**
     * A taker of the side takes the amount at the best price; a level it empties (or overdraws)
     * leaves the book, the taken side is filled up again at its far end and a new order joins the
     * other side next to the price.
     */
    synchronized Object[] take(long time, int side, BigDecimal amount) {
        TreeMap<BigDecimal, BigDecimal> taken = side == 1 ? mAsks : mBids;
        TreeMap<BigDecimal, BigDecimal> other = side == 1 ? mBids : mAsks;
        Map.Entry<BigDecimal, BigDecimal> best = taken.firstEntry();
        if (amount.compareTo(best.getValue()) >= 0) {
            taken.remove(best.getKey());
        } else {
            taken.put(best.getKey(), best.getValue().subtract(amount));
        }
        BigDecimal step = side == 1 ? TICK : TICK.negate();
        while (taken.size() < LEVELS) {
            taken.put(taken.isEmpty() ? best.getKey().add(step) : taken.lastKey().add(step), amount());
        }
        BigDecimal inside = best.getKey().subtract(step);
        if (side == 1 ? inside.compareTo(mAsks.firstKey()) < 0 : inside.compareTo(mBids.firstKey()) > 0) {
            other.merge(inside, amount(), BigDecimal::add);
        }
        while (other.size() > LEVELS) {
            other.pollLastEntry();
        }
        Object[] trade = {time, best.getKey(), amount, side};
        mTrades.add(trade);
        mMarks.add(new Object[]{time, mAsks.firstKey().add(mBids.firstKey()).divide(BigDecimal.valueOf(2), 2, RoundingMode.HALF_UP), BigDecimal.ZERO, 0});
        mUpdateTime = time;
        return trade;
    }

    synchronized long tradeCount() {
        return mTrades.size();
    }

    static long align(long time, long duration) {
        return duration == WEEK ? time - Math.floorMod(time - 4 * DAY, WEEK) : time - Math.floorMod(time, duration);
    }

    static long duration(String period) {
        switch (period) {
            case "30s": return 30_000L;
            case "1min": return MINUTE;
            case "5min": return 5 * MINUTE;
            case "15min": return 15 * MINUTE;
            case "30min": return 30 * MINUTE;
            case "1hour": return 60 * MINUTE;
            case "2hour": return 120 * MINUTE;
            case "4hour": return 240 * MINUTE;
            case "6hour": return 360 * MINUTE;
            case "12hour": return 720 * MINUTE;
            case "day": return DAY;
            case "week": return WEEK;
            default: throw new IllegalArgumentException("unknown period " + period);
        }
    }

    /**
     * The last size candles [time, open, high, low, close, volume] of the trades (or of the mark
     * prices) before the given time (0: up to the running one); a period with no trade repeats the
     * last close with volume 0.
     */
    synchronized JsonArray kLines(String period, boolean isMark, int size, long before, long now) {
        long duration = duration(period);
        List<Object[]> samples = isMark ? mMarks : mTrades;
        TreeMap<Long, BigDecimal[]> candles = new TreeMap<>();
        for (Object[] sample : samples) {
            BigDecimal price = (BigDecimal) sample[1];
            BigDecimal amount = (BigDecimal) sample[2];
            BigDecimal[] candle = candles.get(align((long) sample[0], duration));
            if (candle == null) {
                candles.put(align((long) sample[0], duration), new BigDecimal[]{price, price, price, price, amount});
            } else {
                candle[1] = candle[1].max(price);
                candle[2] = candle[2].min(price);
                candle[3] = price;
                candle[4] = candle[4].add(amount);
            }
        }
        JsonArray result = new JsonArray();
        if (candles.isEmpty()) {
            return result;
        }
        List<JsonArray> rows = new ArrayList<>();
        BigDecimal close = null;
        long end = before > 0 ? before : align(now, duration) + 1;
        for (long start = candles.firstKey(); start < end; start += duration) {
            BigDecimal[] candle = candles.get(start);
            if (candle == null) {
                candle = new BigDecimal[]{close, close, close, close, BigDecimal.ZERO};
            }
            close = candle[3];
            JsonArray row = new JsonArray();
            row.add(start);
            for (BigDecimal value : candle) {
                row.add(value.stripTrailingZeros().toPlainString());
            }
            rows.add(row);
        }
        rows.subList(Math.max(0, rows.size() - size), rows.size()).forEach(result::add);
        return result;
    }

    synchronized JsonArray deals(int size) {
        JsonArray deals = new JsonArray();
        for (int i = mTrades.size() - 1; i >= 0 && deals.size() < size; i--) {
            Object[] trade = mTrades.get(i);
            JsonObject deal = new JsonObject();
            deal.addProperty("pair", pair());
            deal.addProperty("price", trade[1].toString());
            deal.addProperty("amount", trade[2].toString());
            deal.addProperty("side", (int) trade[3]);
            deal.addProperty("time", (long) trade[0]);
            deals.add(deal);
        }
        return deals;
    }

    /**
     * The book: asks from the lowest price up, bids from the highest down, each level [volume, price].
     */
    synchronized JsonObject depth(int size) {
        JsonObject depth = new JsonObject();
        depth.addProperty("pair", pair());
        depth.add("asks", levels(mAsks, size));
        depth.add("bids", levels(mBids, size));
        depth.addProperty("update_time", mUpdateTime);
        return depth;
    }

    synchronized TreeMap<BigDecimal, BigDecimal>[] book() {
        @SuppressWarnings("unchecked")
        TreeMap<BigDecimal, BigDecimal>[] book = new TreeMap[]{new TreeMap<>(mAsks), new TreeMap<>(mBids)};
        return book;
    }

    static JsonArray levels(Map<BigDecimal, BigDecimal> side, int size) {
        JsonArray levels = new JsonArray();
        for (Map.Entry<BigDecimal, BigDecimal> level : side.entrySet()) {
            if (levels.size() == size) {
                break;
            }
            JsonArray item = new JsonArray();
            item.add(level.getValue().toPlainString());
            item.add(level.getKey().toPlainString());
            levels.add(item);
        }
        return levels;
    }

    /**
     * The last 24 hours: last price, high, low, volume, change and percent against the first trade.
     */
    synchronized JsonObject ticker(long now) {
        BigDecimal open = null;
        BigDecimal high = null;
        BigDecimal low = null;
        BigDecimal volume = BigDecimal.ZERO;
        Object[] last = mTrades.get(mTrades.size() - 1);
        for (Object[] trade : mTrades) {
            if ((long) trade[0] > now - DAY) {
                BigDecimal price = (BigDecimal) trade[1];
                open = open == null ? price : open;
                high = high == null ? price : high.max(price);
                low = low == null ? price : low.min(price);
                volume = volume.add((BigDecimal) trade[2]);
            }
        }
        BigDecimal lastPrice = (BigDecimal) last[1];
        open = open == null ? lastPrice : open;
        JsonObject ticker = new JsonObject();
        ticker.addProperty("pair", pair());
        ticker.addProperty("last", lastPrice.toPlainString());
        ticker.addProperty("high", (high == null ? lastPrice : high).toPlainString());
        ticker.addProperty("low", (low == null ? lastPrice : low).toPlainString());
        ticker.addProperty("vol", volume.toPlainString());
        ticker.addProperty("change", lastPrice.subtract(open).toPlainString());
        ticker.addProperty("percent", lastPrice.subtract(open).multiply(BigDecimal.valueOf(100)).divide(open, 2, RoundingMode.HALF_UP).toPlainString());
        ticker.addProperty("time", (long) last[0]);
        return ticker;
    }

    /**
     * The index: the mean of the last ten trade prices.
     */
    synchronized BigDecimal indexPrice() {
        BigDecimal sum = BigDecimal.ZERO;
        int count = Math.min(10, mTrades.size());
        for (int i = mTrades.size() - count; i < mTrades.size(); i++) {
            sum = sum.add((BigDecimal) mTrades.get(i)[1]);
        }
        return sum.divide(BigDecimal.valueOf(count), 2, RoundingMode.HALF_UP);
    }

    /**
     * The index push: [id, isHide, -, -, coin, currency, last, high, low, change, percent, vol24h,
     * amount, time], the 24-hour figures those of the ticker, amount the turnover.
     */
    synchronized JsonArray indexMarket(long now) {
        JsonObject ticker = ticker(now);
        BigDecimal turnover = BigDecimal.ZERO;
        for (Object[] trade : mTrades) {
            if ((long) trade[0] > now - DAY) {
                turnover = turnover.add(((BigDecimal) trade[1]).multiply((BigDecimal) trade[2]));
            }
        }
        JsonArray index = new JsonArray();
        index.add(id());
        index.add("0");
        index.add("");
        index.add("");
        index.add(coin);
        index.add(currency);
        index.add(indexPrice().toPlainString());
        for (String key : new String[]{"high", "low", "change", "percent", "vol"}) {
            index.add(ticker.get(key).getAsString());
        }
        index.add(turnover.stripTrailingZeros().toPlainString());
        index.add(ticker.get("time").getAsLong());
        return index;
    }

    /**
     * The funding rate: the mark price's premium over the index, held within 0.75%, as a 1-minute
     * row [time, rate, rate, rate, rate, 0].
     */
    synchronized JsonArray fundRate() {
        BigDecimal index = indexPrice();
        BigDecimal mark = (BigDecimal) mMarks.get(mMarks.size() - 1)[1];
        BigDecimal limit = new BigDecimal("0.0075");
        BigDecimal rate = mark.subtract(index).divide(index, 6, RoundingMode.HALF_UP).min(limit).max(limit.negate());
        JsonArray row = new JsonArray();
        row.add(align(mUpdateTime, MINUTE));
        for (int i = 0; i < 4; i++) {
            row.add(rate.toPlainString());
        }
        row.add("0");
        JsonArray rows = new JsonArray();
        rows.add(row);
        return rows;
    }
}
