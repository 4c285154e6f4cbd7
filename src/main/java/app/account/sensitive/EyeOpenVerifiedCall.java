package app.account.sensitive;

import com.quavovex.www.module_quavovex_account.ui.account.SensitiveInfoManager;
import com.quavovex.www.module_quavovex_account.ui.commontwoverfy.CommonVerifyDialog;

import io.reactivex.ObservableEmitter;

import kotlin.jvm.functions.Function1;

/**
 * Hands the dialog, the Rx emitter and the received String to
 * SensitiveInfoManager.onEyeOpenVerified; this class never emits anything itself.
 */
public final class EyeOpenVerifiedCall implements Function1 {
    public final CommonVerifyDialog dialog;

    @Override
    public final Object invoke(Object value) {
        SensitiveInfoManager.onEyeOpenVerified(this.dialog, this.emitter, (String) value);
        return null;
    }

    public final ObservableEmitter emitter;


    public EyeOpenVerifiedCall(CommonVerifyDialog dialog, ObservableEmitter emitter) {
        this.dialog = dialog;
        this.emitter = emitter;
    }

}
