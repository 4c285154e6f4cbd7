/*
 * Opens the screen for changing the asset password; the launch carries no extras.
 */
package com.quavovex.www.module_quavovex_account.ui.assetpsd;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** Changing the asset (trade) password. */
public class ModifyAssetPwdActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, ModifyAssetPwdActivity.class));
    }
}
