package com.quavovex.www.module_quavovex_account.ui.verifyidentify;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** Choosing the document for identity verification. */
public class VerifyIdentifyChosedActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, VerifyIdentifyChosedActivity.class));
    }
}
