/*
 * Collects the document details and passes them on to VerifyPassportTwoActivity. The country group
 * shows the code field only for a non-Chinese document. forwardNext reads the country, the
 * document type and three trimmed text fields, and stops with a toast if any of them is empty.
 * Otherwise it sends a PassPortInfoBean together with the country flag, code and display name as
 * extras.
 */
package com.quavovex.www.module_quavovex_account.ui.verifyidentify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.frank.www.base_library.toast.ToastUtils;
import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.module_quavovex_account.model.PassPortInfoBean;
import com.quavovex.www.module_quavovex_account.ui.verifyidentify.verifypassport.two.VerifyPassportTwoActivity;

import java.util.Locale;

/**
 * Choosing the document for identity verification: the country (China or another, by its code),
 * the document type, the names and the document number; Next opens the front-side step with them.
 */
public class VerifyIdentifyChosedActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, VerifyIdentifyChosedActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_identify_chosed);
        // the country code is asked for only when the document is not a Chinese one
        ((RadioGroup) findViewById(R.id.rg_country)).setOnCheckedChangeListener((group, checkedId) ->
                findViewById(R.id.et_country_code).setVisibility(checkedId == R.id.rb_cn ? View.GONE : View.VISIBLE));
        findViewById(R.id.btn_next).setOnClickListener(v -> forwardNext());
    }

    /**
     * Trims the text, so a field holding only spaces counts as empty in forwardNext.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void forwardNext() {
        // With no country button checked the id is -1, which is not rb_cn, so the typed code is
        // used.
        boolean isCn = ((RadioGroup) findViewById(R.id.rg_country)).getCheckedRadioButtonId() == R.id.rb_cn;
        // The root locale upper-cases "de" to "DE" whatever the device language is.
        String countryCode = isCn ? "CN" : text(R.id.et_country_code).toUpperCase(Locale.ROOT);
        int checkedType = ((RadioGroup) findViewById(R.id.rg_card_type)).getCheckedRadioButtonId();
        // 1 ID card, 2 passport, 3 driving licence, as PassPortInfoBean reads it
        String cardType = checkedType == R.id.rb_id_card ? "1" : checkedType == R.id.rb_passport ? "2"
                : checkedType == R.id.rb_driving_licence ? "3" : "";
        String firstName = text(R.id.et_first_name), secondName = text(R.id.et_second_name), identity = text(R.id.et_identity);
        // One toast covers any empty value. For example, no document type checked gives "" and
        // stops here.
        for (String field : new String[]{countryCode, cardType, firstName, secondName, identity}) {
            if (TextUtils.isEmpty(field)) {
                ToastUtils.showShort(getString(R.string.verify_fill_all));
                return;
            }
        }
        // The country name is the code's display name in the device language, for example "DE"
        // shown as Germany on an English device.
        startActivity(new Intent(this, VerifyPassportTwoActivity.class)
                .putExtra("param", new PassPortInfoBean(firstName, secondName, identity, countryCode, cardType))
                .putExtra("is_cn", isCn)
                .putExtra("countryCode", countryCode)
                .putExtra("countryName", new Locale("", countryCode).getDisplayCountry()));
    }
}
