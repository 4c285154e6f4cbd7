/*
 * Adapts the library's Consumer interface to the unbind-phone flow. The activity, request params
 * and code are bound once, and each accepted value supplies only the result map.
 */
package app.account.unbind;

import com.quavovex.www.module_quavovex_account.ui.unbindphone.UnBindPhoneActivity;
import com.frank.www.base_library.java8.Consumer;

import java.util.HashMap;
import java.util.Map;

import app.base.java8.ConsumerDefaults;

/**
 * Submits each result Map through UnBindPhoneActivity.submitUnbind, together with the activity,
 * params and code fixed at construction.
 */
public final class UnBindPhoneMapConsumer implements Consumer {
    public final UnBindPhoneActivity activity;
    public final HashMap params;
    public final String code;


    public UnBindPhoneMapConsumer(UnBindPhoneActivity activity, HashMap params, String code) {
        this.activity = activity;
        this.params = params;
        this.code = code;
    }

    @Override
    public final void accept(Object result) {
        // A non-null, non-Map argument throws ClassCastException. params is the same HashMap
        // reference handed to the constructor, so any changes made to it before this runs are what
        // get submitted.
        UnBindPhoneActivity.submitUnbind(this.activity, this.params, this.code, (Map) result);
    }

    @Override
    public Consumer andThen(Consumer consumer) {
        return ConsumerDefaults.andThen(this, consumer);
    }

}
