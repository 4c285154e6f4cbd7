/*
 * Adapts the account service to a Kotlin one-argument function: each String handed to invoke is
 * passed to the service instance given at construction.
 */
package app.account.service;

import com.quavovex.www.module_quavovex_account.applike.QuavovexAccountServiceImp;

import kotlin.jvm.functions.Function1;

/**
 * Routes the received String to service.onGeetestLoadSuccess; invoke always returns null.
 */
public final class GeetestLoadSuccessCall implements Function1 {
    public final QuavovexAccountServiceImp service;

    public GeetestLoadSuccessCall(QuavovexAccountServiceImp service) {
        this.service = service;
    }

    @Override
    public final Object invoke(Object value) {
        // A non-String argument fails the cast before the service is reached, while a null passes
        // through the cast unchanged.
        this.service.onGeetestLoadSuccess((String) value);
        return null;
    }

}
