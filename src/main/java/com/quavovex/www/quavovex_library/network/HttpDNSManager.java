package com.quavovex.www.quavovex_library.network;

import com.quavovex.www.quavovex_library.network.domain.DynamicDomain;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Dns;
import okhttp3.HttpUrl;

/**
 * Resolves the API host ahead of the first request and keeps the answer, so requests don't wait
 * on a lookup; OkHttpManager's clients resolve through it.
 */
public class HttpDNSManager implements Dns {
    private static final HttpDNSManager sInstance = new HttpDNSManager();
    private final Map<String, List<InetAddress>> mResolved = new ConcurrentHashMap<>();

    public static HttpDNSManager getInstance() {
        return sInstance;
    }

    /** Resolves the current API host in the background. */
    public void initDomainResolve() {
        HttpUrl url = HttpUrl.parse(DynamicDomain.getDynamicDomainHost());
        if (url == null) {
            return;
        }
        Completable.fromAction(() -> mResolved.put(url.host(), Dns.SYSTEM.lookup(url.host())))
                .subscribeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe();
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> addresses = mResolved.get(hostname);
        return addresses != null ? addresses : Dns.SYSTEM.lookup(hostname);
    }
}
