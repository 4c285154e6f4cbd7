package com.quavovex.www.quavovex_library.web;

/**
 * A page of the H5 screen failed to load; reported to the crash report.
 */
public class WebViewErrorException extends Exception {

    public WebViewErrorException(String url, int code, CharSequence description, String failingUrl) {
        super("url=" + url + ", code=" + code + ", description=" + description + ", failingUrl=" + failingUrl);
    }
}
