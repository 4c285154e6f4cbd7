/*
 * Adapts the account service to a Kotlin one-argument function: each String handed to invoke is
 * passed to the service instance given at construction.
 */
package app.account.service;

import com.quavovex.www.module_quavovex_account.applike.QuavovexAccountServiceImp;

import kotlin.jvm.functions.Function1;

/**
 * Routes the received String to service.onGeetestLoadFail; invoke always returns null.
 */
public final class GeetestLoadFailCall implements Function1 {
    public final QuavovexAccountServiceImp service;

    public GeetestLoadFailCall(QuavovexAccountServiceImp service) {
        this.service = service;
    }

    @Override
    public final Object invoke(Object value) {
        // A non-String argument fails the cast before the service is reached, while a null passes
        // through the cast unchanged.
        this.service.onGeetestLoadFail((String) value);
        return null;
    }

}
