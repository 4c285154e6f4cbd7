package com.quavovex.www.module_quavovex_account.ui.realnamefailed;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** The identity verification was refused, for the reason given. */
public class RealNameFailedActivity extends AppCompatActivity {
    public static void start(Context context, String reason) {
        context.startActivity(new Intent(context, RealNameFailedActivity.class).putExtra("reason", reason));
    }
}
