package com.quavovex.www.module_quavovex_account.ui.register;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** Registering an account, with the account name, invitation code and coin it was opened with. */
public class RegisterActivity extends AppCompatActivity {
    public static void start(Context context, boolean isEmailAccount, String account, String regCode, String aliasSymbol) {
        context.startActivity(new Intent(context, RegisterActivity.class).putExtra("isEmailAccount", isEmailAccount).putExtra("account", account).putExtra("regCode", regCode).putExtra("aliasSymbol", aliasSymbol));
    }
}
