/*
 * Unit tests for three small wrappers around Firebase types: a callable that runs a heartbeat
 * controller, a task continuation tied to a request deduplicator and a key, and an encoder
 * instance whose failure surfaces as a plain EncodingException. The first two tests use anonymous
 * subclasses to record the single call each wrapper makes.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import app.encoding.proto.ProtobufObjectEncoder;
import app.heartbeat.HeartBeatCallable;
import app.messaging.DeduplicatedContinuation;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.messaging.RequestDeduplicator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class FirebaseLambdaClassesTest {

    @Test
    public void heartBeatCallableRunsTheControllerTask() {
        // A one-element array lets the anonymous subclass bump a counter the test can read, since
        // captured locals must be effectively final.
        int[] runs = {0};
        DefaultHeartBeatController controller = new DefaultHeartBeatController() {
            @Override
            public void b() {
                runs[0]++;
            }
        };
        assertNull(new HeartBeatCallable(controller).call());
        assertEquals(1, runs[0]);
    }

    @Test
    public void deduplicatedContinuationDropsTheRequestOfItsKeyAndPassesTheTaskOn() {
        List<String> dropped = new ArrayList<>();
        RequestDeduplicator deduplicator = new RequestDeduplicator() {
            @Override
            public synchronized Task a(String key, Task task) {
                dropped.add(key);
                return super.a(key, task);
            }
        };
        // Tasks.forResult gives an already completed task, and the assertion checks that the
        // continuation hands back that very instance.
        Task<String> task = Tasks.forResult("token");
        assertSame(task, new DeduplicatedContinuation(deduplicator, "sender-1").then(task));
        assertEquals(List.of("sender-1"), dropped);
    }

    @Test
    public void protobufFallbackEncoderThrowsUnwrapped() {
        // The type has no registered encoder and the second argument is null; the message is
        // checked on the thrown exception itself, not on a wrapped cause.
        EncodingException e = assertThrows(EncodingException.class,
                () -> ProtobufObjectEncoder.INSTANCE.encode(new StringBuilder(), null));
        assertEquals("Couldn't find encoder for type java.lang.StringBuilder", e.getMessage());
    }
}
