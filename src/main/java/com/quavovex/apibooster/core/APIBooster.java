/*
 * Singleton entry of the market-data SDK. subscribeData turns an app DataSubscriber into a channel
 * subscription on the ticker or K-line provider. It wraps the subscriber's callback in a throttle
 * that posts each delivery to the main thread. It also keeps an undo action per subscriber, which
 * unsubscribeData runs once. The host, the K-line cache size and cache clearing are reached
 * through the same instance.
 */
package com.quavovex.apibooster.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.quavovex.apibooster.data.bean.KLineData;
import com.quavovex.apibooster.data.bean.MarkPriceData;
import com.quavovex.apibooster.data.bean.TickerData;
import com.quavovex.apibooster.data.local.KLineStore;
import com.quavovex.apibooster.data.remote.socket.channel.MarkPriceChannel;
import com.quavovex.apibooster.data.remote.socket.channel.TickerChannel;
import com.quavovex.apibooster.data.remote.socket.provider.KLineProvider;
import com.quavovex.apibooster.data.remote.socket.provider.TickerProvider;
import com.quavovex.apibooster.ipc.callback.SubscribeDataCallback;
import com.quavovex.apibooster.ipc.data.DataSingleWrapper;
import com.quavovex.apibooster.ipc.fetch.DataSubscriber;
import com.quavovex.apibooster.ipc.param.subscribe.SubscribeDataParam;
import com.quavovex.apibooster.manage.Subscriber;
import com.quavovex.apibooster.util.consumer.Consumer;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The market-data SDK's entry: the API host it talks to, the app's subscriptions, and its cache
 * (the stored K-line rows).
 */
public final class APIBooster {

    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final APIBooster sInstance = new APIBooster();

    /**
     * The API host (HTTP paths and the push sockets under it); the system property
     * "apibooster.host" sets it at start, setHost later.
     */
    private volatile String mHost = System.getProperty("apibooster.host", "http://127.0.0.1:8080/");
    /**
     * Maps each subscriber to the action that cancels its provider subscription; the map is
     * concurrent so subscribe and unsubscribe may run on different threads.
     */
    private final ConcurrentHashMap<DataSubscriber, Runnable> mUnsubscribeActions = new ConcurrentHashMap<>();
    /**
     * Callbacks run on the main thread through this handler, whatever thread the provider pushes
     * on.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private APIBooster() {
    }

    public static APIBooster getInstance() {
        return sInstance;
    }

    public String getHost() {
        return mHost;
    }

    public void setHost(String host) {
        // Keeps one trailing slash so that paths can be appended: "a" becomes "a/", and a host
        // already ending in "/" is kept as it is.
        mHost = host.endsWith("/") ? host : host + "/";
    }

    /**
     * Delivers the subscribed data to the callback on the main thread, each as DataSingleWrapper:
     * TickerData for TICKER, MarkPriceData for MARK_PRICE.
     */
    public void subscribeData(DataSubscriber dataSubscriber) {
        SubscribeDataParam param = dataSubscriber.getParam();
        Consumer<Object> deliver = deliverer(param, dataSubscriber.getCallback());
        switch (param.getDataType()) {
            case TICKER: {
                Subscriber<TickerData> subscriber = new Subscriber<>(
                        new TickerChannel(param.getCoin(), param.getCurrency(), true), deliver::accept);
                TickerProvider.getInstance().subscribe(subscriber);
                // Stored after subscribing; unsubscribeData runs it to drop this exact Subscriber
                // object.
                mUnsubscribeActions.put(dataSubscriber, () -> TickerProvider.getInstance().unsubscribe(subscriber));
                break;
            }
            case MARK_PRICE: {
                Subscriber<ArrayList<KLineData>> subscriber = new Subscriber<>(
                        new MarkPriceChannel(param.getCoin(), param.getCurrency(), true), list -> {
                    KLineData last = list.get(list.size() - 1);
                    deliver.accept(new MarkPriceData(last.getClose(), last.getTime()));
                });
                KLineProvider.getInstance().subscribe(subscriber);
                mUnsubscribeActions.put(dataSubscriber, () -> KLineProvider.getInstance().unsubscribe(subscriber));
                break;
            }
        }
    }

    public void unsubscribeData(DataSubscriber dataSubscriber) {
        // remove hands the action over once, so a second unsubscribe or an unknown subscriber does
        // nothing; null is ignored.
        Runnable action = dataSubscriber == null ? null : mUnsubscribeActions.remove(dataSubscriber);
        if (action != null) {
            action.run();
        }
    }

    @SuppressWarnings("unchecked")
    private Consumer<Object> deliverer(SubscribeDataParam param, SubscribeDataCallback<?> callback) {
        // A one-element array lets the lambda update the time, one array per subscription.
        // Starting far in the past lets the first item always pass, and Long.MIN_VALUE / 2 keeps
        // now minus the start from overflowing.
        long[] lastDeliveryTime = {Long.MIN_VALUE / 2};
        return data -> {
            long now = SystemClock.elapsedRealtime();
            // Items inside the interval are dropped, not delayed: with a minInterval of 1000 ms,
            // items at 0, 400 and 1100 ms after the first deliver the first and the third. A
            // minInterval of 0 lets every item through.
            if (now - lastDeliveryTime[0] < param.getMinInterval()) {
                return;
            }
            lastDeliveryTime[0] = now;
            // The cast assumes the callback takes the data kind chosen in subscribeData.
            mMainHandler.post(() -> ((SubscribeDataCallback<Object>) callback).onSubscribedData(new DataSingleWrapper<>(data)));
        };
    }

    /**
     * The bytes the stored K-line rows take.
     */
    public long getCacheSize() {
        return KLineStore.getCacheSize();
    }

    public void requestClearCache() {
        KLineStore.clear();
    }
}
