/*
 * Bridges a Kotlin one-argument callback to the account service's failure handler. The dialog and
 * the caller's Consumer are fixed at construction for every invocation.
 */
package app.account.service;

import com.quavovex.www.module_quavovex_account.applike.QuavovexAccountServiceImp;
import com.quavovex.www.module_quavovex_account.ui.commontwoverfy.CommonVerifyDialog;
import com.frank.www.base_library.java8.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Passes the dialog, the Consumer and the received String to
 * QuavovexAccountServiceImp.onVerifyFailure.
 */
public final class CommonVerifyConsumer implements Function1 {
    public final CommonVerifyDialog dialog;

    @Override
    public final Object invoke(Object value) {
        // A non-null argument that is not a String fails the cast with ClassCastException. The
        // null return only meets the Function1 contract.
        QuavovexAccountServiceImp.onVerifyFailure(this.dialog, this.consumer, (String) value);
        return null;
    }

    public final Consumer consumer;


    public CommonVerifyConsumer(CommonVerifyDialog dialog, Consumer consumer) {
        this.dialog = dialog;
        this.consumer = consumer;
    }

}
