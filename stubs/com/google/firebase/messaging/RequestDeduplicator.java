// Stand-in for Firebase Messaging's token request deduplicator: it keeps the token request in
// flight for each key; a(key, task) is the continuation that drops it once the task completes.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class RequestDeduplicator {
    private final Map<String, Task> getTokenRequests = new HashMap<>();

    public synchronized Task a(String key, Task task) {
        getTokenRequests.remove(key);
        return task;
    }
}
