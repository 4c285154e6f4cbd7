/*
 * Opens a coin's savings details screen. It passes the alias symbol as "aliasSymbol" and the
 * mortgaged flag, an int, as "isMortgaged".
 */
package com.quavovex.www.module_quavovex_account.ui.cbbdetails;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** A coin's savings details. */
public class CBBDetailsActivity extends AppCompatActivity {
    public static void start(Context context, String aliasSymbol, int isMortgaged) {
        context.startActivity(new Intent(context, CBBDetailsActivity.class).putExtra("aliasSymbol", aliasSymbol).putExtra("isMortgaged", isMortgaged));
    }
}
