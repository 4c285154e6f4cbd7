package com.quavovex.www.module_quavovex_account.ui.lock;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** The app lock (gesture or fingerprint); answers its caller's request code. */
public class LockActivity extends AppCompatActivity {

    public static void newInstance(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LockActivity.class), requestCode);
    }
}
