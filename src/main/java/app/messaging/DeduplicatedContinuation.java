/*
 * Task continuation that passes each completed task and its stored key to RequestDeduplicator's a
 * method, then returns that same task.
 */
package app.messaging;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.RequestDeduplicator;

public final class DeduplicatedContinuation implements Continuation {
    public final RequestDeduplicator deduplicator;
    public final String key;

    public DeduplicatedContinuation(RequestDeduplicator deduplicator, String key) {
        this.deduplicator = deduplicator;
        this.key = key;
    }

    @Override
    public final Object then(Task task) {
        this.deduplicator.a(this.key, task);
        // The continuation's result is the task object itself, not the task's value.
        return task;
    }
}
