package com.quavovex.apibooster.data.remote.socket.channel;

import com.quavovex.apibooster.data.remote.http.APIHttpClient;
import com.quavovex.apibooster.data.remote.socket.processer.BaseProcessor;
import com.quavovex.apibooster.data.remote.socket.processer.KLineProcessor;
import com.quavovex.apibooster.data.remote.socket.websocket.PushType;
import com.quavovex.apibooster.util.thread.ExecutorUtils;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.concurrent.ExecutorService;

/**
 * Not final. equals() treats any two KLineChannel instances, subclasses included, as comparable.
 */
public class KLineChannel extends BaseChannel {

    public String mCoin;
    public String mCurrency;
    public String mPeriod;

    /**
     * High frequency uses a 3000/10000 ms timeout (closed/open) with a 1000 ms interval. Low
     * frequency uses 30000/33000 ms with a 30000 ms interval.
     */
    public KLineChannel(String coin, String currency, String period, boolean isHighFrequency) {
        super(PushType.getPushTypeByCoin(coin),
                String.format("%s_%s_kline_%s", coin, currency, period),
                isHighFrequency,
                isHighFrequency ? 3000 : 30000,
                isHighFrequency ? 10000 : 33000,
                isHighFrequency ? 1000 : 30000,
                isHighFrequency ? 1000 : 30000,
                false,
                false, // 订阅时不发出http请求
                !isHighFrequency, // 仅低频k线在备用http请求失败时重试
                ExecutorUtils.getKLineChannelHttpRequestExecutor(),
                ExecutorUtils.getKLineChannelHttpRequestScheduler(),
                KLineProcessor.getInstance());

        mCoin = coin;
        mCurrency = currency;
        mPeriod = period;
    }

    /**
     * This constructor leaves mCoin, mCurrency and mPeriod null. A subclass must set them or
     * override both HTTP methods, or else validation never matches.
     */
    public KLineChannel(PushType pushType, String channelName, boolean isHighFrequency,
                        int channelTimeoutWhenWebSocketClosed, int channelTimeoutWhenWebSocketOpened,
                        int httpRequestIntervalWhenWebSocketClosed, int httpRequestIntervalWhenWebSocketOpened,
                        boolean isSharedHttpRequest, boolean isSendHttpRequestFollowSubscribe,
                        boolean isBackupHttpRequestRetry, ExecutorService httpRequestExecutorService,
                        Scheduler httpRequestScheduler, BaseProcessor dataProcessor) {
        super(pushType, channelName, isHighFrequency, channelTimeoutWhenWebSocketClosed,
                channelTimeoutWhenWebSocketOpened, httpRequestIntervalWhenWebSocketClosed,
                httpRequestIntervalWhenWebSocketOpened, isSharedHttpRequest, isSendHttpRequestFollowSubscribe,
                isBackupHttpRequestRetry, httpRequestExecutorService, httpRequestScheduler, dataProcessor);
    }

    @Override
    public Observable<JsonObject> getHttpRequester() {
        // Fetches the most recent kline data for this coin, currency and period.
        return APIHttpClient.getKLineData(mCoin, mCurrency, mPeriod, 2, 0L, false, false);
    }

    @Override
    public String validateHttpResponse(JsonObject jsonObject) {
        String responseCommand = jsonObject.get("cmd").getAsString();

        // Expects a cmd like "kline_ABC_XYZ_1min". Fewer than four parts throws, which fails the
        // request. Only low-frequency channels then retry.
        String[] commandArray = responseCommand.split("_");
        boolean isCommandPartSame = commandArray[0].equals("kline");
        boolean isCoinSame = commandArray[1].equals(mCoin);
        boolean isCurrencySame = commandArray[2].equals(mCurrency);
        boolean isPeriodSame = commandArray[3].equals(mPeriod);
        boolean result = isCommandPartSame && isCoinSame && isCurrencySame && isPeriodSame;
        return result ? null : "[Http request channel name is " + mChannelName + ", but response cmd is " + responseCommand + "]";
    }
}
