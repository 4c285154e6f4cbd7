// Stand-in for JsBridge's CallBackFunction (see BridgeWebView.java): receives one answer.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
