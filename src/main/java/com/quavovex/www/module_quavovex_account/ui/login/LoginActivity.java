package com.quavovex.www.module_quavovex_account.ui.login;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovex.www.quavovex_library.utils.ActivityRouter;

/** The sign-in screen. */
public class LoginActivity extends AppCompatActivity {
    public static void start(Context context) {
        ActivityRouter.router(context, LoginActivity.class);
    }

    /** With the sign-in name filled in. */
    public static void start(Context context, String account) {
        context.startActivity(new Intent(context, LoginActivity.class).putExtra("account", account));
    }
}
