/*
 * Configures a one-minute kline subscription for a coin's tag-price series and stores the coin,
 * suffixed currency and period in fields inherited from KLineChannel. Its pushes are parsed by the
 * shared KLineProcessor singleton.
 */
package com.quavovex.apibooster.data.remote.socket.channel;

import com.quavovex.apibooster.data.remote.socket.processer.KLineProcessor;
import com.quavovex.apibooster.data.remote.socket.websocket.PushType;
import com.quavovex.apibooster.manage.kline.KLinePeriod;
import com.quavovex.apibooster.util.thread.ExecutorUtils;

public final class MarkPriceChannel extends KLineChannel {

    public MarkPriceChannel(String coin, String currency, boolean latestPriceMode) {
        super(PushType.getPushTypeByCoin(coin),
                String.format("%s_%sTAGPRICE_kline_1min", coin, currency),
                true,
                3000,
                10000,
                1000,
                1000,
                false,
                latestPriceMode,
                false,
                ExecutorUtils.getMarkPriceChannelHttpRequestExecutor(),
                ExecutorUtils.getMarkPriceChannelHttpRequestScheduler(),
                KLineProcessor.getInstance());
        mCoin = coin;
        // The currency gets the TAGPRICE suffix so it matches the middle of the channel name. For
        // coin BTC and currency USDT, the name is BTC_USDTTAGPRICE_kline_1min and mCurrency is
        // USDTTAGPRICE.
        mCurrency = currency + "TAGPRICE";
        mPeriod = KLinePeriod.PERIOD_1MIN.getValue();
    }

}
