/*
 * Builds GET requests on one shared OkHttp client and wraps each call in a cold Observable. The
 * host is read from APIBooster at subscribe time, and each body is parsed as a JSON object. The
 * public methods only name a path and query pairs; get does the work and, when asked, adds the
 * twice-retry strategy.
 */
package com.quavovex.apibooster.data.remote.http;

import com.quavovex.apibooster.core.APIBooster;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The market server's HTTP paths, the backups of the pushed data. Each answers
 * {"state": 0, "cmd": ..., "result": ...}; the Observable runs the request when subscribed.
 */
public final class APIHttpClient {

    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();

    private APIHttpClient() {
    }

    public static Observable<JsonObject> getDealData(String coin, String currency, int size, boolean isRetry) {
        // The pair is coin and currency joined by '_', so BTC and USDT give pair=BTC_USDT.
        return get(isRetry, "market/deals", "pair", coin + "_" + currency, "size", String.valueOf(size));
    }

    public static Observable<JsonObject> getDepthData(String coin, String currency, int size, boolean isRetry) {
        return get(isRetry, "market/depth", "pair", coin + "_" + currency, "size", String.valueOf(size));
    }

    /**
     * The last size candles of the period, those before the given time (0: up to now); the last one
     * is the running candle when there is no before.
     */
    public static Observable<JsonObject> getKLineData(String coin, String currency, String period, int size, long before,
                                                      boolean isExternalRequest, boolean isRetry) {
        // before goes out as given, 0 included.
        return get(isRetry, "market/kline", "pair", coin + "_" + currency, "period", period,
                "size", String.valueOf(size), "before", String.valueOf(before));
    }

    public static Observable<JsonObject> getMarketData(boolean isRetry) {
        return get(isRetry, "market/all");
    }

    public static Observable<JsonObject> getTickerData(String coin, String currency, boolean isRetry) {
        return get(isRetry, "market/ticker", "pair", coin + "_" + currency);
    }

    /**
     * query alternates names and values, so it must have an even length or query[i + 1] throws.
     */
    private static Observable<JsonObject> get(boolean isRetry, String path, String... query) {
        // Nothing runs until subscription, and each retry subscribes again, so every attempt
        // rebuilds the URL and sends a new request.
        Observable<JsonObject> observable = Observable.fromCallable(() -> {
            HttpUrl.Builder url = HttpUrl.get(APIBooster.getInstance().getHost()).newBuilder().addPathSegments(path);
            for (int i = 0; i < query.length; i += 2) {
                url.addQueryParameter(query[i], query[i + 1]);
            }
            try (Response response = sClient.newCall(new Request.Builder().url(url.build()).build()).execute()) {
                // A non-2xx code or a missing body becomes an IOException, which reaches retryWhen
                // or the subscriber as an error.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                // A body that isn't a JSON object throws here; try-with-resources closes the
                // response on every path.
                return JsonParser.parseString(response.body().string()).getAsJsonObject();
            }
        });
        return isRetry ? observable.retryWhen(RetryStrategy::twice) : observable;
    }
}
