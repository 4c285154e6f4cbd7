/*
 * Opens the screen for setting the asset password, either bare or with three ints about the
 * account's bindings as extras.
 */
package com.quavovex.www.module_quavovex_account.ui.assetpsd;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** Setting the asset (trade) password, with what the account has bound. */
public class SettingAssetPsdActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingAssetPsdActivity.class));
    }

    /**
     * The values go under the keys isBindPhone, isBindTotp and isTradePwd; the one-argument start
     * sets none of them.
     */
    public static void start(Context context, int isBindPhone, int isBindTotp, int isTradePwd) {
        context.startActivity(new Intent(context, SettingAssetPsdActivity.class).putExtra("isBindPhone", isBindPhone).putExtra("isBindTotp", isBindTotp).putExtra("isTradePwd", isTradePwd));
    }
}
