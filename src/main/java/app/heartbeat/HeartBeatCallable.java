/*
 * Callable that invokes b on the held DefaultHeartBeatController and always returns null.
 */
package app.heartbeat;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

import java.util.concurrent.Callable;

public final class HeartBeatCallable implements Callable {
    public final DefaultHeartBeatController controller;

    public HeartBeatCallable(DefaultHeartBeatController controller) {
        this.controller = controller;
    }

    @Override
    public final Object call() {
        // Any unchecked exception from b propagates out of call.
        this.controller.b();
        return null;
    }
}
