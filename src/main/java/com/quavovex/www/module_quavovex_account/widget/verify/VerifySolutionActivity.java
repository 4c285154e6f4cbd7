package com.quavovex.www.module_quavovex_account.widget.verify;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** What to do when a verification code does not arrive. */
public class VerifySolutionActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, VerifySolutionActivity.class));
    }
}
