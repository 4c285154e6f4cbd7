package com.quavovex.www.module_quavovex_account.ui.verifyidentify.verifycard.done;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.frank.www.base_library.base_interface.BaseCallback;

/**
 * The end of identity verification: "sucess" or "fail" in "param", and whether it is still being
 * reviewed. The static targets say where to go back to when it closes.
 */
public class VerifyDoneActivity extends AppCompatActivity {
    public static BaseCallback<Object> gVerifyDoneActivityBackToActivityCallback;
    public static Class<Activity> gVerifyDoneActivityBackToActivityClass;

    public static void start(Context context, String param, boolean isVerifying) {
        context.startActivity(new Intent(context, VerifyDoneActivity.class)
                .putExtra("param", param).putExtra("isVerifying", isVerifying));
    }
}
