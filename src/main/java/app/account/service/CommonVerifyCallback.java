/*
 * Bridges a Kotlin one-argument callback to the account service's success handler. The dialog and
 * the caller's BiConsumer are fixed at construction, and every invocation reuses them.
 */
package app.account.service;

import com.quavovex.www.module_quavovex_account.applike.QuavovexAccountServiceImp;
import com.quavovex.www.module_quavovex_account.ui.commontwoverfy.CommonVerifyDialog;
import com.frank.www.base_library.java8.BiConsumer;

import kotlin.jvm.functions.Function1;

/**
 * Passes the dialog, the BiConsumer callback and the received String to
 * QuavovexAccountServiceImp.onVerifySuccess.
 */
public final class CommonVerifyCallback implements Function1 {
    public final CommonVerifyDialog dialog;

    @Override
    public final Object invoke(Object value) {
        // A non-null, non-String argument throws ClassCastException here. The returned null only
        // satisfies the Function1 return type.
        QuavovexAccountServiceImp.onVerifySuccess(this.dialog, this.callback, (String) value);
        return null;
    }

    public final BiConsumer callback;


    public CommonVerifyCallback(CommonVerifyDialog dialog, BiConsumer callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

}
