package com.quavovex.apibooster.data.remote.socket.channel;

import com.quavovex.apibooster.data.remote.http.APIHttpClient;
import com.quavovex.apibooster.data.remote.socket.processer.DepthProcessor;
import com.quavovex.apibooster.data.remote.socket.websocket.PushType;
import com.quavovex.apibooster.util.thread.ExecutorUtils;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

/**
 * Depth data with a private HTTP backup and no retry. The timeout is 3000 ms with the websocket
 * closed and 5000 ms with it open.
 */
public final class DepthChannel extends BaseChannel {

    private final String mCoin;
    private final String mCurrency;

    public DepthChannel(String coin, String currency, boolean isSendHttpRequestFollowSubscribe) {
        super(PushType.getPushTypeByCoin(coin),
                String.format("%s_%s_depth", coin, currency),
                true,
                3000,
                5000,
                1000,
                1000,
                false,
                isSendHttpRequestFollowSubscribe,
                false,
                ExecutorUtils.getDepthChannelHttpRequestExecutor(),
                ExecutorUtils.getDepthChannelHttpRequestScheduler(),
                DepthProcessor.getInstance());
        mCoin = coin;
        mCurrency = currency;
    }

    @Override
    public Observable<JsonObject> getHttpRequester() {
        return APIHttpClient.getDepthData(mCoin, mCurrency, 199, false);
    }

    @Override
    public String validateHttpResponse(JsonObject jsonObject) {
        String responseCommand = jsonObject.get("cmd").getAsString();

        // Depth returns a single object, unlike deals, so there is no empty case. A missing "pair"
        // or a pair without "_" throws and fails the request.
        JsonObject jsonObjectItem = jsonObject.get("result").getAsJsonObject();
        String responsePair = jsonObjectItem.get("pair").getAsString();

        String[] pairArray = responsePair.split("_");
        boolean isCommandSame = responseCommand.equals("depth");
        boolean isCoinSame = pairArray[0].equals(mCoin);
        boolean isCurrencySame = pairArray[1].equals(mCurrency);
        boolean isSame = isCommandSame && isCoinSame && isCurrencySame;
        return isSame ? null : "[Http request channel name is " + mChannelName + ", but response cmd is " + responseCommand + ", pair is " + responsePair + "]";
    }
}
