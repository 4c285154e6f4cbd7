package com.quavovex.apibooster.data.remote.socket.channel;

import com.quavovex.apibooster.data.remote.socket.processer.IndexPriceProcessor;
import com.quavovex.apibooster.data.remote.socket.websocket.PushType;
import com.quavovex.apibooster.util.thread.ExecutorUtils;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

/**
 * Channel name example: "ABC_XYZ_indexMarket". There is no HTTP backup, because the requester is
 * null.
 */
public final class IndexPriceChannel extends BaseChannel {

    public IndexPriceChannel(String coin, String currency, boolean isSendHttpRequestFollowSubscribe) {
        super(PushType.getPushTypeByCoin(coin),
                String.format("%s_%s_indexMarket", coin, currency),
                true,
                3000,
                10000,
                1000,
                1000,
                false,
                isSendHttpRequestFollowSubscribe,
                false,
                ExecutorUtils.getIndexPriceChannelHttpRequestExecutor(),
                ExecutorUtils.getIndexPriceChannelHttpRequestScheduler(),
                IndexPriceProcessor.getInstance());
    }

    @Override
    public Observable<JsonObject> getHttpRequester() {
        return null;
    }

    @Override
    public String validateHttpResponse(JsonObject jsonObject) {
        return null;
    }
}
