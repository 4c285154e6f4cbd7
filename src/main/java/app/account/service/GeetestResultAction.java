/*
 * Packages a Geetest manager and a consumer, both fixed at construction, as a Kotlin Function0, so
 * that a caller holding only that function type can run the service's static result notification.
 */
package app.account.service;

import com.quavovex.www.module_quavovex_account.applike.QuavovexAccountServiceImp;
import com.quavovex.www.module_quavovex_account.manager.GT3GeetestManagerV2;
import com.frank.www.base_library.java8.Consumer;

import kotlin.jvm.functions.Function0;

/**
 * Takes no argument; each invoke hands the stored manager and consumer to
 * QuavovexAccountServiceImp.notifyGeetestResult and returns null.
 */
public final class GeetestResultAction implements Function0 {
    public final GT3GeetestManagerV2 geetestManager;

    /**
     * Neither argument is checked for null here; both are passed on as given on every invoke.
     */
    public GeetestResultAction(GT3GeetestManagerV2 geetestManager, Consumer consumer) {
        this.geetestManager = geetestManager;
        this.consumer = consumer;
    }

    @Override
    public final Object invoke() {
        // The target is static, so no service instance is needed.
        QuavovexAccountServiceImp.notifyGeetestResult(this.geetestManager, this.consumer);
        return null;
    }

    public final Consumer consumer;

}
