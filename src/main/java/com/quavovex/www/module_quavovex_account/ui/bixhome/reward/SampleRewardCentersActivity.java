/*
 * Opens the reward centre screen of the simple mode. No extras are passed, so the screen starts
 * from its own defaults.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome.reward;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** The reward centre of the simple mode. */
public class SampleRewardCentersActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, SampleRewardCentersActivity.class));
    }
}
