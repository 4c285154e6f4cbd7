/*
 * Opens the security settings screen. BindSafeBottomDialog's confirm button uses this entry point,
 * and it takes no extras.
 */
package com.quavovex.www.module_quavovex_account.ui.safety;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** The security settings. */
public class SafetySetActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, SafetySetActivity.class));
    }
}
