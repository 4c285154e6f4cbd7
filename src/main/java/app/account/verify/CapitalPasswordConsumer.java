/*
 * Receives a String and Integer pair and passes both to the held CapitalPasswordDialog's
 * requestPeriodChange. The enabled flag and account fixed at construction go with them.
 */
package app.account.verify;

import com.quavovex.www.quavovex_library.db.Account;
import com.quavovex.www.quavovex_library.widget.CapitalPasswordDialog;
import com.frank.www.base_library.java8.BiConsumer;

import app.base.java8.BiConsumerDefaults;

public final class CapitalPasswordConsumer implements BiConsumer {
    public final CapitalPasswordDialog dialog;
    public final boolean enabled;
    public final Account account;


    public CapitalPasswordConsumer(CapitalPasswordDialog dialog, boolean enabled, Account account) {
        this.dialog = dialog;
        this.enabled = enabled;
        this.account = account;
    }

    @Override
    public final void accept(Object first, Object second) {
        // The first argument must be a String and the second an Integer; they follow enabled and
        // account in the call. Non-null values of other types throw ClassCastException.
        this.dialog.requestPeriodChange(this.enabled, this.account, (String) first, (Integer) second);
    }

    @Override
    public BiConsumer andThen(BiConsumer biConsumer) {
        return BiConsumerDefaults.andThen(this, biConsumer);
    }

}
