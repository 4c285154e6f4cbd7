package com.quavovex.www.module_quavovex_account.ui.unbindsafe;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** Step 1 of unbinding a lost security item: which item, and the account's check. */
public class SecurityItemUnbindStep1Activity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, SecurityItemUnbindStep1Activity.class));
    }
}
