/*
 * Holds the entry point that prompts a signed-in account without a login password to set one. The
 * prompt is a two-button dialog; confirming opens this activity with the account passed through.
 */
package com.quavovex.www.module_quavovex_account.ui.changepwd;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.frank.www.base_library.dialog.BaseDialogUtils;
import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.quavovex_library.dialog.TwoBtnDialog;

/** Setting or changing the login password. */
public class ChangePwdActivity extends AppCompatActivity {

    /** Asks an account without a login password to set one; confirming opens this screen. */
    public static void showDialogSetLoginPwd(Context context, String account) {
        TwoBtnDialog dialog = new TwoBtnDialog(context);
        dialog.setContent(context.getString(R.string.account_set_login_pwd_first));
        dialog.setCallBack(new BaseDialogUtils.CallBack() {
            @Override
            public void ok() {
                // The account string passed to showDialogSetLoginPwd is handed on as the "account"
                // extra. Cancel only closes the prompt.
                context.startActivity(new Intent(context, ChangePwdActivity.class).putExtra("account", account));
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show();
    }
}
