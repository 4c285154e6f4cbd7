package com.quavovex.www.module_quavovex_account.ui.verifyidentify.verifypassport;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the identity read from the document (real_name, identity, birthday) for the user to confirm. */
public class InfoConfirmActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setText(getIntent().getStringExtra("real_name") + "\n" + getIntent().getStringExtra("identity")
                + "\n" + getIntent().getStringExtra("birthday"));
        setContentView(text);
    }
}
