/*
 * Opens the alerts screen for one market, passing the quote symbol and display name as the
 * "quoteSymbol" and "name" extras.
 */
package com.quavovex.www.module_quavovex_account.ui.alert;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** Price alerts of a market. */
public class AlertActivity extends AppCompatActivity {
    public static void start(Context context, String quoteSymbol, String name) {
        context.startActivity(new Intent(context, AlertActivity.class).putExtra("quoteSymbol", quoteSymbol).putExtra("name", name));
    }
}
