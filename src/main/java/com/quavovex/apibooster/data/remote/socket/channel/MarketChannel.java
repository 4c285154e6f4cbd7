/*
 * Subscribes to the aggregate ALL_ALL_market channel, with MarketProcessor handling its data and
 * the market-channel executor and scheduler from ExecutorUtils passed to BaseChannel. For the HTTP
 * path it supplies the market-data request and accepts a response only when its cmd field is
 * marketAllAll.
 */
package com.quavovex.apibooster.data.remote.socket.channel;

import com.quavovex.apibooster.data.remote.http.APIHttpClient;
import com.quavovex.apibooster.data.remote.socket.processer.MarketProcessor;
import com.quavovex.apibooster.data.remote.socket.websocket.PushType;
import com.quavovex.apibooster.util.thread.ExecutorUtils;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

public final class MarketChannel extends BaseChannel {

    public MarketChannel(PushType type, boolean latestPriceMode) {
        super(type,
                "ALL_ALL_market",
                true,
                3000,
                10000,
                5000,
                5000,
                true,
                latestPriceMode,
                true,
                ExecutorUtils.getMarketChannelHttpRequestExecutor(),
                ExecutorUtils.getMarketChannelHttpRequestScheduler(),
                MarketProcessor.getInstance());
    }

    @Override
    public Observable<JsonObject> getHttpRequester() {
        return APIHttpClient.getMarketData(false);
    }

    @Override
    public String validateHttpResponse(JsonObject responseJson) {
        // Returns null on a match, otherwise a bracketed message naming the channel and the cmd
        // received. A response without a cmd member throws here instead of producing a message.
        String cmd = responseJson.get("cmd").getAsString();
        if (!cmd.equals("marketAllAll")) {
            return "[Http request channel name is "
                    + mChannelName + ", but response cmd is " + cmd + "]";
        }
        return null;
    }

}
