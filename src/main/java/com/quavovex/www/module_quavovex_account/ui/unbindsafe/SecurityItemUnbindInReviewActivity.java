/*
 * Shows one line of text saying the unbinding application is still in review. Step 1 opens it and
 * then finishes itself. The view is a TextView built in code, so the screen has no layout file or
 * controls.
 */
package com.quavovex.www.module_quavovex_account.ui.unbindsafe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovex.www.module_quavovex_account.R;

/** The application to unbind security items is in review. */
public class SecurityItemUnbindInReviewActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, SecurityItemUnbindInReviewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.account_unbind_in_review);
        setContentView(text);
    }
}
