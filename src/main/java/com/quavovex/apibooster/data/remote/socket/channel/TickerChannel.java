/*
 * Subscribes to the per-pair coin_currency_ticker channel, with TickerProcessor handling its data.
 * It keeps the coin and currency so the HTTP request asks for that pair and each HTTP response can
 * be checked against it.
 */
package com.quavovex.apibooster.data.remote.socket.channel;

import com.quavovex.apibooster.data.remote.http.APIHttpClient;
import com.quavovex.apibooster.data.remote.socket.processer.TickerProcessor;
import com.quavovex.apibooster.data.remote.socket.websocket.PushType;
import com.quavovex.apibooster.util.thread.ExecutorUtils;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

public final class TickerChannel extends BaseChannel {

    /**
     * Kept apart from the channel name so the request and the response check can use the pair
     * parts directly.
     */
    private final String mCoin;
    private final String mCurrency;

    public TickerChannel(String coin, String currency, boolean latestPriceMode) {
        super(PushType.getPushTypeByCoin(coin),
                String.format("%s_%s_ticker", coin, currency),
                true,
                3000,
                10000,
                1000,
                1000,
                false,
                latestPriceMode,
                false,
                ExecutorUtils.getTickerChannelHttpRequestExecutor(),
                ExecutorUtils.getTickerChannelHttpRequestScheduler(),
                TickerProcessor.getInstance());
        mCoin = coin;
        mCurrency = currency;
    }

    @Override
    public Observable<JsonObject> getHttpRequester() {
        return APIHttpClient.getTickerData(mCoin, mCurrency, false);
    }

    @Override
    public String validateHttpResponse(JsonObject responseJson) {
        String cmd = responseJson.get("cmd").getAsString();
        String pair = responseJson.get("result").getAsJsonObject().get("pair").getAsString();
        // Splits the response pair on underscores, so BTC_USDT gives coin BTC and currency USDT. A
        // pair without an underscore yields one part, and coins[1] then throws.
        String[] coins = pair.split("_");
        String coin = coins[0];
        String currency = coins[1];
        // All three conditions must hold: cmd is ticker and both halves equal the stored coin and
        // currency. Any mismatch returns a message naming the channel, cmd and pair instead of
        // null.
        boolean validate = cmd.equals("ticker") && coin.equals(mCoin) && currency.equals(mCurrency);
        if (!validate) {
            return "[Http request channel name is "
                    + mChannelName + ", but response cmd is " + cmd + ", pair is " + pair + "]";
        }
        return null;
    }

}
