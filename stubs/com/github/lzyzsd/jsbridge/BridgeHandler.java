// Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd:jsbridge, not on Maven Central): a
// handler that the page calls by name, answering through the function it is given.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
