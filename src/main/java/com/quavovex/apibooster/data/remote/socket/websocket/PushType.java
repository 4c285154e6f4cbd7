package com.quavovex.apibooster.data.remote.socket.websocket;

/**
 * The push server a channel lives on; each one has its own WebSocket at this path of the API host.
 */
public enum PushType {
    MARKET("market/ws");

    private final String mPath;

    PushType(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * All coins' market data is pushed by the one market server.
     */
    public static PushType getPushTypeByCoin(String coin) {
        return MARKET;
    }
}
