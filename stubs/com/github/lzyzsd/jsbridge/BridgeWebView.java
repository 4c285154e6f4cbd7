// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd:jsbridge, not on Maven Central): a
// WebView whose page and Java code call each other's named handlers. The page calls
// AndroidBridge.callHandler(name, data, callbackId) and gets the answer in
// window.bridgeCallbacks[callbackId]; Java calls window.bridgeHandlers[name](data), and the
// page's return value comes back through AndroidBridge.respond.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    public static final String INTERFACE_NAME = "AndroidBridge";
    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    private int mNextId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageInterface(), INTERFACE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            mHandlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        String id = "java_cb_" + (++mNextId);
        if (callback != null) {
            mCallbacks.put(id, callback);
        }
        String handler = "window.bridgeHandlers && window.bridgeHandlers[" + JSONObject.quote(handlerName) + "]";
        evaluateJavascript("(function(){var h=" + handler + ";if(h){" + INTERFACE_NAME + ".respond("
                + JSONObject.quote(id) + ",String(h(" + JSONObject.quote(data) + ")));}})()", null);
    }

    /** What the page sees as AndroidBridge; its calls are handed to the UI thread. */
    public class PageInterface {
        @JavascriptInterface
        public void callHandler(String handlerName, String data, String callbackId) {
            post(() -> {
                BridgeHandler handler = mHandlers.get(handlerName);
                if (handler != null) {
                    handler.handler(data, answer -> evaluateJavascript("window.bridgeCallbacks && window.bridgeCallbacks["
                            + JSONObject.quote(callbackId) + "] && window.bridgeCallbacks[" + JSONObject.quote(callbackId)
                            + "](" + JSONObject.quote(answer) + ")", null));
                }
            });
        }

        @JavascriptInterface
        public void respond(String callbackId, String data) {
            post(() -> {
                CallBackFunction callback = mCallbacks.remove(callbackId);
                if (callback != null) {
                    callback.onCallBack(data);
                }
            });
        }
    }
}
