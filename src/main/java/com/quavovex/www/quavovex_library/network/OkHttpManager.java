package com.quavovex.www.quavovex_library.network;

import com.quavovex.www.quavovex_library.db.Account;
import com.quavovex.www.quavovex_library.manager.AccountManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The HTTP clients: the API client, which sends the session of the signed-in account, and the speed-test client. */
public class OkHttpManager {
    /** The request header that carries the session token of the sign-in answer. */
    public static final String HEADER_TOKEN = "token";

    private static OkHttpClient sClient;
    private static OkHttpClient sTestSpeedClient;

    public static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .dns(HttpDNSManager.getInstance())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request.Builder request = chain.request().newBuilder();
                        Account account = AccountManager.getInstance().getAccount();
                        if (account != null && account.getToken() != null) {
                            request.header(HEADER_TOKEN, account.getToken());
                        }
                        return chain.proceed(request.build());
                    })
                    .build();
        }
        return sClient;
    }

    /** A client that gives up quickly, for timing the candidate domains. */
    public static synchronized OkHttpClient getTestSpeedClient() {
        if (sTestSpeedClient == null) {
            sTestSpeedClient = new OkHttpClient.Builder()
                    .dns(HttpDNSManager.getInstance())
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false)
                    .build();
        }
        return sTestSpeedClient;
    }
}
