/*
 * A stateless Consumer shared through INSTANCE that hands each received String to the static
 * CapitalPasswordDialog.showOperateFailed, needing no dialog instance.
 */
package app.account.verify;

import com.quavovex.www.quavovex_library.widget.CapitalPasswordDialog;
import com.frank.www.base_library.java8.Consumer;

import app.base.java8.ConsumerDefaults;

public final class CapitalPasswordFailureConsumer implements Consumer {
    public static final CapitalPasswordFailureConsumer INSTANCE = new CapitalPasswordFailureConsumer();


    @Override
    public final void accept(Object value) {
        // A non-null, non-String value throws ClassCastException.
        CapitalPasswordDialog.showOperateFailed((String) value);
    }

    @Override
    public Consumer andThen(Consumer consumer) {
        return ConsumerDefaults.andThen(this, consumer);
    }

}
