/*
 * Opens the reward centre screen. The tab to select is passed as the int extra "tabIndex", which
 * the screen reads back under that key.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome.reward;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** The reward centre, on the tab given. */
public class RewardCentersActivity extends AppCompatActivity {
    public static void start(Context context, int tabIndex) {
        context.startActivity(new Intent(context, RewardCentersActivity.class).putExtra("tabIndex", tabIndex));
    }
}
