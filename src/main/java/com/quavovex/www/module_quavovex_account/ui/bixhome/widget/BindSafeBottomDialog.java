/*
 * Shows a two-button prompt asking the user to bind the authenticator. Confirming opens
 * SafetySetActivity from the activity passed in. The static isShowing flag is set when show is
 * called and cleared by either button, so other code can read whether this prompt is up.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome.widget;

import androidx.fragment.app.FragmentActivity;

import com.frank.www.base_library.dialog.BaseDialogUtils;
import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.module_quavovex_account.ui.safety.SafetySetActivity;
import com.quavovex.www.quavovex_library.dialog.TwoBtnDialog;

/** Asks the user to bind the authenticator; confirming opens the security settings. */
public class BindSafeBottomDialog {
    /** At most one shows at a time. */
    public static boolean isShowing;
    private final FragmentActivity activity;

    public BindSafeBottomDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    public void show() {
        // The flag is raised before the dialog is built. Only the cancel and ok callbacks lower
        // it.
        isShowing = true;
        TwoBtnDialog dialog = new TwoBtnDialog(activity);
        dialog.setContent(activity.getString(R.string.account_bind_google_first));
        dialog.setCallBack(new BaseDialogUtils.CallBack() {
            @Override
            public void cancel() {
                isShowing = false;
            }

            @Override
            public void ok() {
                isShowing = false;
                SafetySetActivity.start(activity);
            }
        });
        dialog.show();
    }
}
