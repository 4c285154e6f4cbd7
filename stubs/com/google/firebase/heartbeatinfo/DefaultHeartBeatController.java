// Stand-in for Firebase's heartbeat controller (firebase-common): b() is its background task,
// which stores the day's heartbeat once.
package com.google.firebase.heartbeatinfo;

import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public class DefaultHeartBeatController {
    private final Set<Long> heartBeatDays = new TreeSet<>();

    public void b() {
        synchronized (heartBeatDays) {
            heartBeatDays.add(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()));
        }
    }
}
