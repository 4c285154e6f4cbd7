package com.quavovex.www.module_quavovex_account.ui.accountdrawer;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** The identity verification record, in the state given. */
public class VerifyInfoActivity extends AppCompatActivity {
    public static void start(Context context, int status) {
        context.startActivity(new Intent(context, VerifyInfoActivity.class).putExtra("status", status));
    }
}
