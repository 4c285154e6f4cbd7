package com.quavovex.www.module_quavovex_account.ui.verify;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovex.www.quavovex_library.utils.ActivityRouter;

/** Identity verification. */
public class VerifyUtils {
    /** Opens the identity verification screen. */
    public static void goVerify(Context context) {
        ActivityRouter.router(context, VerifyActivity.class);
    }

    /** The identity verification screen. */
    public static class VerifyActivity extends AppCompatActivity {
    }
}
