package com.quavovex.www.quavovex_library.network;

import com.frank.www.base_library.utils.GsonUtils;
import com.quavovex.www.quavovex_library.network.domain.DynamicDomain;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The API service at the current dynamic domain. The id names the calling place (it tells
 * callers apart in the code; the request does not carry it).
 */
public class NetworkUtils {
    private static String sDomain;
    private static RequestService sService;
    private static RequestService sNoRetryService;

    public static RequestService getRequestService(String id) {
        update();
        return sService;
    }

    /** The same service over a client that does not repeat a request after a failed connection. */
    public static RequestService getNoRetryService(String id) {
        update();
        return sNoRetryService;
    }

    private static synchronized void update() {
        String domain = DynamicDomain.getDynamicDomainHost();
        if (!domain.equals(sDomain)) {
            sDomain = domain;
            sService = create(OkHttpManager.getClient());
            sNoRetryService = create(OkHttpManager.getClient().newBuilder().retryOnConnectionFailure(false).build());
        }
    }

    private static RequestService create(okhttp3.OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(sDomain + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RequestService.class);
    }
}
