package com.quavovex.www.module_quavovex_account.ui.set.tool;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovex.www.quavovex_library.utils.ActivityRouter;

/** The network tools screen. */
public class NetToolsActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void start(Activity activity) {
            ActivityRouter.router(activity, NetToolsActivity.class);
        }
    }
}
