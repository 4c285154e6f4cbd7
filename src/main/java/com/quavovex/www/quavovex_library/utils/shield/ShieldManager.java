package com.quavovex.www.quavovex_library.utils.shield;

import com.frank.www.base_library.application.BaseApplication;
import com.shield.sdk.ShieldSDK;

/**
 * The Shield SDK's local ports for API, WebSocket and H5 traffic; started by ServiceInit off the
 * main thread. A port is 0 until it has started, or when it runs none.
 */
public class ShieldManager {
    private static volatile boolean started;

    public static void initShield() {
        started = ShieldSDK.start(BaseApplication.getContext());
    }

    public static int getShieldAPIPort() {
        return started ? ShieldSDK.getLocalPort("api") : 0;
    }

    public static int getShieldWSSPort() {
        return started ? ShieldSDK.getLocalPort("wss") : 0;
    }

    public static int getShieldH5Port() {
        return started ? ShieldSDK.getLocalPort("h5") : 0;
    }
}
