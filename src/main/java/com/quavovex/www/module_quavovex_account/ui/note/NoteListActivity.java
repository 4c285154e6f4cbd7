/*
 * Opens the list of notes for a market. It passes the quote symbol and the quotation as the
 * "quoteSymbol" and "quotation" extras.
 */
package com.quavovex.www.module_quavovex_account.ui.note;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;

/** The notes about a market. */
public class NoteListActivity extends AppCompatActivity {

    public static void start(Context context, String quoteSymbol, Parcelable quotation) {
        context.startActivity(new Intent(context, NoteListActivity.class)
                .putExtra("quoteSymbol", quoteSymbol).putExtra("quotation", quotation));
    }
}
