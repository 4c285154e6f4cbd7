/*
 * Forwards a two-value verification result to the static
 * SecurityItemUnbindStep1Activity.onVerifyResult. The activity and dialog captured at construction
 * go with it, so one instance stays tied to one activity and dialog pair.
 */
package app.account.security;

import com.quavovex.www.module_quavovex_account.ui.commontwoverfy.CommonVerifyDialog;
import com.quavovex.www.module_quavovex_account.ui.unbindsafe.SecurityItemUnbindStep1Activity;
import com.frank.www.base_library.java8.BiConsumer;

import app.base.java8.BiConsumerDefaults;

public final class UnbindStep1Callback implements BiConsumer {
    public final SecurityItemUnbindStep1Activity activity;
    public final CommonVerifyDialog dialog;


    public UnbindStep1Callback(SecurityItemUnbindStep1Activity activity, CommonVerifyDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object first, Object second) {
        // The first argument must be an Integer and the second a String. A non-null value of
        // another type throws ClassCastException before the call.
        SecurityItemUnbindStep1Activity.onVerifyResult(this.activity, this.dialog, (Integer) first, (String) second);
    }

    @Override
    public BiConsumer andThen(BiConsumer biConsumer) {
        return BiConsumerDefaults.andThen(this, biConsumer);
    }

}
