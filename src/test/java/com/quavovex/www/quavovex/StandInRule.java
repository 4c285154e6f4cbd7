package com.quavovex.www.quavovex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavovex.stub.api.ApiStandIn;
import com.quavovex.www.quavovex_library.network.domain.DynamicDomain;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

/** A test's API stand-in: started, pointed at (and signed in as the account given) before, stopped after. */
public class StandInRule extends ExternalResource {
    public ApiStandIn api;
    private final String account;

    public StandInRule() {
        this(null);
    }

    public StandInRule(String account) {
        this.account = account;
    }

    @Override
    protected void before() throws Exception {
        api = ApiStandIn.start();
        DynamicDomain.saveDynamicDomain(api.url());
        if (account != null) {
            StartApp.signIn(api, account);
        }
    }

    @Override
    protected void after() {
        api.stop();
    }

    /** Runs the main looper until done holds; fails after thirty seconds (uploads on a loaded machine are slow). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        await(done, 30);
    }

    public static void await(BooleanSupplier done, int seconds) throws InterruptedException {
        boolean held = done.getAsBoolean();
        for (int i = 0; i < seconds * 100 && !held; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            held = done.getAsBoolean();
        }
        assertTrue("timed out", held);
    }
}
