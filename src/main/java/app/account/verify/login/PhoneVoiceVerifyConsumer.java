/*
 * Feeds each accepted Map into the held PhoneVoiceVerifyWidget's requestVoiceVerify. It is paired
 * with the LoginParams fixed at construction.
 */
package app.account.verify.login;

import com.quavovex.www.quavovex_library.model.LoginParams;
import com.quavovex.www.quavovex_library.widget.account.PhoneVoiceVerifyWidget;
import com.frank.www.base_library.java8.Consumer;

import java.util.Map;

import app.base.java8.ConsumerDefaults;

public final class PhoneVoiceVerifyConsumer implements Consumer {
    public final PhoneVoiceVerifyWidget widget;

    @Override
    public final void accept(Object value) {
        // A non-null, non-Map value throws ClassCastException. loginParams is the same reference
        // given to the constructor, not a copy.
        this.widget.requestVoiceVerify(this.loginParams, (Map) value);
    }

    public final LoginParams loginParams;


    public PhoneVoiceVerifyConsumer(PhoneVoiceVerifyWidget widget, LoginParams loginParams) {
        this.widget = widget;
        this.loginParams = loginParams;
    }


    @Override
    public Consumer andThen(Consumer consumer) {
        return ConsumerDefaults.andThen(this, consumer);
    }

}
