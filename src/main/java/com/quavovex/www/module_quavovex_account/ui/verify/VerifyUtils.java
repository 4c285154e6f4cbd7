package com.quavovex.www.module_quavovex_account.ui.verify;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovex.www.quavovex_library.utils.ActivityRouter;

/** Identity verification. */
public class VerifyUtils {
    /** Opens the identity verification screen. */
    public static void goVerify(Context context) {
        ActivityRouter.router(context, VerifyActivity.class);
    }

    /** Shows a verification screen's step picture in its iv_step. */
    public static void showStep(Activity activity, int drawableRes) {
        ((ImageView) activity.findViewById(com.quavovex.www.module_quavovex_account.R.id.iv_step)).setImageResource(drawableRes);
    }

    /** The identity verification screen. */
    public static class VerifyActivity extends AppCompatActivity {
    }
}
