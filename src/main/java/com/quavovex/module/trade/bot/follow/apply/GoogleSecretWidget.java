/*
 * Third step of the application. initView shows the secret from CreateTraderWidget's
 * GoogleSecretBean and ties the button to the code field. The button is enabled only when the code
 * is exactly six characters long. getGoogleCode returns the text as typed.
 */
package com.quavovex.module.trade.bot.follow.apply;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frank.www.base_library.utils.SimpleTextWatcher;
import com.quavovex.module.trade.R;
import com.quavovex.www.quavovex_library.widget.EnableAlphaButton;

/** Step 3: shows the new account's authenticator secret and takes the 6-digit code. */
public class GoogleSecretWidget extends LinearLayout {
    private final EditText code;
    private final TextView secret;

    public GoogleSecretWidget(Context context) {
        super(context);
        inflate(context, R.layout.btr_widget_google_secret, this);
        code = findViewById(R.id.et_google_code);
        secret = findViewById(R.id.tv_google_secret);
    }

    public void initView(EnableAlphaButton button, CreateTraderWidget.GoogleSecretBean bean) {
        secret.setText(bean.secret);
        // The button changes only on edits; until the first edit it keeps the state the caller
        // left it in.
        code.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked, so any six characters enable the button.
                button.setEnabled(s.length() == 6);
            }
        });
    }

    public Object getGoogleCode() {
        // Returned untrimmed, unlike the other steps' fields.
        return code.getText().toString();
    }
}
