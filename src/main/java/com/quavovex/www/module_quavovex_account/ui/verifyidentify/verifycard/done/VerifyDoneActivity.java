package com.quavovex.www.module_quavovex_account.ui.verifyidentify.verifycard.done;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.frank.www.base_library.base_interface.BaseCallback;
import com.quavovex.www.module_quavovex_account.R;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_done);
        String param = getIntent().getStringExtra("param");
        ((TextView) findViewById(R.id.tv_outcome)).setText(!"sucess".equals(param) ? R.string.verify_done_fail
                : getIntent().getBooleanExtra("isVerifying", false) ? R.string.verify_done_in_review : R.string.verify_done_sucess);
        findViewById(R.id.btn_back).setOnClickListener(v -> back());
    }

    /** Goes back to where verification was started from: the callback gets the outcome, the class is brought back to the top. */
    private void back() {
        if (gVerifyDoneActivityBackToActivityCallback != null) {
            gVerifyDoneActivityBackToActivityCallback.callback(getIntent().getStringExtra("param"));
        }
        if (gVerifyDoneActivityBackToActivityClass != null) {
            startActivity(new Intent(this, gVerifyDoneActivityBackToActivityClass)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        finish();
    }
}
