/*
 * A BridgeWebView that routes page-loading events to one callback object: setWebViewClientCallback
 * installs a WebViewClient whose overrides pass URL decisions, page starts and both forms of load
 * error to the callback. Only the page-start override also runs the WebViewClient default first.
 */
package com.quavovex.www.quavovex_library.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * The bridge web view of the H5 screen; page events go to the screen's callback.
 */
public class MyBridgeWebView extends BridgeWebView {

    public MyBridgeWebView(Context context) {
        super(context);
    }

    public MyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebViewClientCallback(WebViewClientCallback callback) {
        // Each call installs a new client, replacing whatever client the view had before.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The callback's return value decides: true keeps the web view from loading the
                // URL itself, and false lets it load.
                return callback.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                callback.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                callback.onReceivedError(view, request, error);
            }

            // The older error form, used by platform versions that lack the request-based overload
            // above.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                callback.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    public interface WebViewClientCallback {
        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }
}
