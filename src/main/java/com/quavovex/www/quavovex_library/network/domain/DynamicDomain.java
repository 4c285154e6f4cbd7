package com.quavovex.www.quavovex_library.network.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.frank.www.base_library.application.BaseApplication;
import com.quavovex.www.quavovex_library.config.UrlConstant;

import java.util.Arrays;
import java.util.List;

/**
 * The saved domains: the API and web domain (the host setting every request goes to) and the
 * share-page domain. DomainSpeedManager saves the fastest ones it finds.
 */
public class DynamicDomain {
    private static final String PREFS = "dynamic_domain";
    private static final String KEY_DOMAIN = "domain";
    private static final String KEY_SHARE_DOMAIN = "share_domain";
    private static final String KEY_WEB_DOMAINS = "web_domains";
    private static final String KEY_SHARE_DOMAINS = "share_domains";

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveDynamicDomain(String domain) {
        prefs().edit().putString(KEY_DOMAIN, domain).apply();
    }

    /** The API and web domain, scheme and host without a trailing "/". */
    public static String getDynamicDomainHost() {
        String domain = prefs().getString(KEY_DOMAIN, null);
        if (TextUtils.isEmpty(domain)) {
            domain = UrlConstant.DEFAULT_DOMAIN;
        }
        return domain.endsWith("/") ? domain.substring(0, domain.length() - 1) : domain;
    }

    public static void saveDynamicShareDomain(String domain) {
        prefs().edit().putString(KEY_SHARE_DOMAIN, domain).apply();
    }

    public static String getDynamicShareDomain() {
        return prefs().getString(KEY_SHARE_DOMAIN, UrlConstant.DEFAULT_SHARE_DOMAIN);
    }

    public static List<String> getShareUrlList() {
        return urlList(KEY_SHARE_DOMAINS, UrlConstant.SHARE_DOMAINS);
    }

    /** The web domains the speed test tries: the setting, else the saved domain. */
    public static List<String> getWebUrlList() {
        return urlList(KEY_WEB_DOMAINS, getDynamicDomainHost());
    }

    /** Saves the candidate web and share domains that the speed test tries. */
    public static void saveUrlLists(List<String> web, List<String> share) {
        prefs().edit().putString(KEY_WEB_DOMAINS, TextUtils.join(";", web))
                .putString(KEY_SHARE_DOMAINS, TextUtils.join(";", share)).apply();
    }

    private static List<String> urlList(String key, String... defaults) {
        String list = prefs().getString(key, null);
        return TextUtils.isEmpty(list) ? Arrays.asList(defaults) : Arrays.asList(list.split(";"));
    }
}
