package com.quavovex.apibooster.data.remote.socket.channel;

import com.quavovex.apibooster.data.remote.http.APIHttpClient;
import com.quavovex.apibooster.data.remote.socket.processer.DealProcessor;
import com.quavovex.apibooster.data.remote.socket.websocket.PushType;
import com.quavovex.apibooster.util.log.MyLog;
import com.quavovex.apibooster.util.thread.ExecutorUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

/**
 * Deal data with a private (not shared) HTTP backup and no retry. The timeout is 3000 ms with the
 * websocket closed and 10000 ms with it open, with a 1000 ms request interval.
 */
public final class DealChannel extends BaseChannel {

    /**
     * Number of deals asked for by the HTTP backup. It is public and not final, so it can be
     * changed at runtime for all deal channels.
     */
    public static int MAX_DEAL_DATA_SIZE = 20; // 成交数据默认返回数量

    private final String mCoin;
    private final String mCurrency;

    public DealChannel(String coin, String currency, boolean isSendHttpRequestFollowSubscribe) {
        super(PushType.getPushTypeByCoin(coin),
                String.format("%s_%s_deals", coin, currency),
                true,
                3000,
                10000,
                1000,
                1000,
                false,
                isSendHttpRequestFollowSubscribe,
                false,
                ExecutorUtils.getDealChannelHttpRequestExecutor(),
                ExecutorUtils.getDealChannelHttpRequestScheduler(),
                DealProcessor.getInstance());

        mCoin = coin;
        mCurrency = currency;
    }

    @Override
    public Observable<JsonObject> getHttpRequester() {
        return APIHttpClient.getDealData(mCoin, mCurrency, DealChannel.MAX_DEAL_DATA_SIZE, false);
    }

    @Override
    public String validateHttpResponse(JsonObject jsonObject) {
        String responseCommand = jsonObject.get("cmd").getAsString();
        JsonArray result = jsonObject.get("result").getAsJsonArray();
        // An empty list has no pair to check, so it passes whatever cmd says.
        if (result.isEmpty()) {
            return null;
        }

        JsonObject jsonObjectItem = (JsonObject) result.get(0);
        MyLog.d("jsonObjectItem", jsonObjectItem);

        String responsePair = jsonObjectItem.get("pair").getAsString();
        // Only the first item is checked. Channel "ABC_XYZ_deals" expects cmd "deals" and pair
        // "ABC_XYZ". A pair without "_" throws, which fails the request just like a mismatch.
        String[] pairArray = responsePair.split("_");
        boolean isCommandSame = responseCommand.equals("deals");
        boolean isCoinSame = pairArray[0].equals(mCoin);
        boolean isCurrencySame = pairArray[1].equals(mCurrency);
        boolean isSame = isCommandSame && isCoinSame && isCurrencySame;
        return isSame ? null : "[Http request channel name is " + mChannelName + ", but response cmd is " + responseCommand + ", pair is " + responsePair + "]";
    }
}
