package app.account.sensitive;

import com.quavovex.www.module_quavovex_account.ui.account.SensitiveInfoManager;
import com.quavovex.www.module_quavovex_account.ui.commontwoverfy.CommonVerifyDialog;

import io.reactivex.ObservableEmitter;

import kotlin.jvm.functions.Function1;

/**
 * Hands the dialog, the Rx emitter and the received String to
 * SensitiveInfoManager._lambda$setEyeOpen$2; this class never emits anything itself.
 */
public final class SensitiveEyeEmitter implements Function1 {
    public final CommonVerifyDialog dialog;

    @Override
    public final Object invoke(Object value) {
        SensitiveInfoManager._lambda$setEyeOpen$2(this.dialog, this.emitter, (String) value);
        return null;
    }

    public final ObservableEmitter emitter;


    public SensitiveEyeEmitter(CommonVerifyDialog dialog, ObservableEmitter emitter) {
        this.dialog = dialog;
        this.emitter = emitter;
    }

}
