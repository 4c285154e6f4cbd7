package com.quavovex.www.quavovex_library.websocketnew.pushmanager;

import android.text.TextUtils;

import com.quavovex.apibooster.data.bean.TickerData;
import com.quavovex.apibooster.data.remote.socket.channel.MarketChannel;
import com.quavovex.apibooster.data.remote.socket.provider.MarketProvider;
import com.quavovex.apibooster.data.remote.socket.websocket.PushType;
import com.quavovex.apibooster.manage.Subscriber;
import com.quavovex.www.quavovex_library.model.MarketBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The latest market row of every pair, kept from the all-pairs market push. It subscribes on first
 * use and stays subscribed for the life of the process.
 */
public class MarketDataManager {

    private static volatile MarketDataManager sInstance;

    /** Keyed "COIN_CURRENCY", e.g. "BTC_USDT". */
    private final ConcurrentHashMap<String, MarketBean.ResultBean> mMarketMap = new ConcurrentHashMap<>();

    MarketDataManager() {
    }

    public static MarketDataManager getInstance() {
        if (sInstance == null) {
            synchronized (MarketDataManager.class) {
                if (sInstance == null) {
                    MarketDataManager manager = new MarketDataManager();
                    MarketProvider.getInstance().subscribe(new Subscriber<ArrayList<TickerData>>(
                            new MarketChannel(PushType.MARKET, true), manager::onMarketData));
                    sInstance = manager;
                }
            }
        }
        return sInstance;
    }

    /**
     * Each ticker replaces its pair's row. A row is a new object, so lists already handed out keep
     * their values.
     */
    void onMarketData(List<TickerData> list) {
        for (TickerData data : list) {
            String[] parts = data.mPair.split("_");
            if (parts.length != 2) {
                continue;
            }
            MarketBean.ResultBean old = mMarketMap.get(data.mPair);
            MarketBean.ResultBean bean = old == null ? new MarketBean.ResultBean() : old.clone();
            bean.setCoin_symbol(parts[0]);
            bean.setCurrency_symbol(parts[1]);
            bean.setLast(data.mLast);
            bean.setVol24H(data.mVol);
            bean.setAmount(toDecimal(data.mVol).multiply(toDecimal(data.mLast)).stripTrailingZeros().toPlainString());
            BigDecimal percent = toDecimal(data.mPercent);
            bean.setColorStatus(percent.signum());
            bean.setPercent((percent.signum() > 0 ? "+" : "") + data.mPercent + "%");
            mMarketMap.put(data.mPair, bean);
        }
        for (MarketBean.ResultBean bean : mMarketMap.values()) {
            String lastUsd = lastUsd(bean);
            bean.setLastUsd(lastUsd);
            bean.setLastRote(lastUsd);
        }
    }

    /**
     * The price in USD: the last price of a USDT or USDC pair, else the last price times the quote
     * currency's USDT price; "" when that is not known.
     */
    private String lastUsd(MarketBean.ResultBean bean) {
        String currency = bean.getCurrency_symbol();
        if ("USDT".equals(currency) || "USDC".equals(currency)) {
            return bean.getLast();
        }
        MarketBean.ResultBean quote = mMarketMap.get(currency + "_USDT");
        if (quote == null) {
            return "";
        }
        return toDecimal(bean.getLast()).multiply(toDecimal(quote.getLast())).stripTrailingZeros().toPlainString();
    }

    private static BigDecimal toDecimal(String value) {
        try {
            return new BigDecimal(value);
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * The row of a pair given as "COIN_CURRENCY", or null.
     */
    public MarketBean.ResultBean getMarketDetail(String pair) {
        if (TextUtils.isEmpty(pair)) {
            return null;
        }
        return mMarketMap.get(pair.toUpperCase(Locale.ROOT));
    }

    public MarketBean.ResultBean getMarketDetail(String coin, String currency) {
        if (TextUtils.isEmpty(coin) || TextUtils.isEmpty(currency)) {
            return null;
        }
        return getMarketDetail(coin + "_" + currency);
    }

    /**
     * Pairs whose coin or its display symbol contains the upper-case keywords; an empty keyword
     * finds nothing.
     */
    public List<MarketBean.ResultBean> getSearchData(String keywords) {
        List<MarketBean.ResultBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(keywords)) {
            return list;
        }
        for (MarketBean.ResultBean bean : mMarketMap.values()) {
            if (bean.getCoin_symbol().contains(keywords)
                    || bean.getAliasSymbol().toUpperCase(Locale.ROOT).contains(keywords)) {
                list.add(bean);
            }
        }
        return list;
    }
}
