package com.quavovex.www.quavovex_library.config;

/** Where the exchange's API and web pages live when no other domain has been saved. */
public class UrlConstant {
    /** The API and web domain used until DynamicDomain saves another (no trailing "/"). */
    public static final String DEFAULT_DOMAIN = "https://www.quavovex.example";

    /** The share-page domain used until another is saved. */
    public static final String DEFAULT_SHARE_DOMAIN = "https://w100.share.example";

    /** The share-page domains the server offers. */
    public static final String[] SHARE_DOMAINS = {DEFAULT_SHARE_DOMAIN};

    /** Page addresses configured on the back end whose domain is swapped for the dynamic one. */
    public static final String[] BACKEND_CONFIG_HTML_DOMAIN_REGEX_ARRAY = {
            "https?://([a-z0-9-]+\\.)*quavovex\\.example"
    };
}
