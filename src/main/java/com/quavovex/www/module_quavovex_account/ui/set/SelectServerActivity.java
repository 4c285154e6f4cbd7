package com.quavovex.www.module_quavovex_account.ui.set;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovex.www.quavovex_library.utils.ActivityRouter;

/** The server selection screen. */
public class SelectServerActivity extends AppCompatActivity {
    public static void start(Activity activity) {
        ActivityRouter.router(activity, SelectServerActivity.class);
    }
}
