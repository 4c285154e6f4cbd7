/*
 * Opens the newest-activities screen, as BixHomeFragment's showMore does; the launch carries no
 * extras.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** The newest activities. */
public class NewestActivitiesActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, NewestActivitiesActivity.class));
    }
}
