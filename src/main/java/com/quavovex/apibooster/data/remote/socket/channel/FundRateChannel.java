package com.quavovex.apibooster.data.remote.socket.channel;

import com.quavovex.apibooster.data.remote.socket.processer.FundRateProcessor;
import com.quavovex.apibooster.data.remote.socket.websocket.PushType;
import com.quavovex.apibooster.util.thread.ExecutorUtils;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

/**
 * The currency gets "FUND" appended, so coin ABC and currency XYZ give "ABC_XYZFUND_kline_1min".
 */
public final class FundRateChannel extends BaseChannel {

    public FundRateChannel(String coin, String currency, boolean isSendHttpRequestFollowSubscribe) {
        super(PushType.getPushTypeByCoin(coin),
                String.format("%s_%sFUND_kline_1min", coin, currency),
                true,
                3000,
                10000,
                5000,
                5000,
                false,
                isSendHttpRequestFollowSubscribe,
                true,
                ExecutorUtils.getFundRateChannelHttpRequestExecutor(),
                ExecutorUtils.getFundRateChannelHttpRequestScheduler(),
                FundRateProcessor.getInstance());
    }

    /**
     * A null requester makes every HTTP backup return early, so the retry flag and intervals above
     * never take effect.
     */
    @Override
    public Observable<JsonObject> getHttpRequester() {
        return null;
    }

    @Override
    public String validateHttpResponse(JsonObject jsonObject) {
        return null;
    }
}
