/*
 * Shows the verification state whose index start passes in the "status" extra, read from the
 * verify_info_states string array.
 */
package com.quavovex.www.module_quavovex_account.ui.accountdrawer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovex.www.module_quavovex_account.R;

/** The identity verification record, in the state given. */
public class VerifyInfoActivity extends AppCompatActivity {
    public static void start(Context context, int status) {
        // The extra's key must match the one onCreate reads; a launch without it shows entry 0.
        context.startActivity(new Intent(context, VerifyInfoActivity.class).putExtra("status", status));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.verify_identity);
        // The content view is set before the state text is looked up, since findViewById needs it.
        setContentView(R.layout.activity_verify_info);
        ((TextView) findViewById(R.id.tv_verify_state)).setText(
                getResources().getStringArray(R.array.verify_info_states)[getIntent().getIntExtra("status", 0)]);
    }
}
