/*
 * Opens the note editor for a market. It passes the note type and the quotation, a Parcelable, as
 * the "type" and "quotation" extras.
 */
package com.quavovex.www.module_quavovex_account.ui.note;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovex.www.quavovex_library.config.ValueConstant;

/** Writing a note of the given type about a market. */
public class NoteActivity extends AppCompatActivity {

    public static void start(Context context, ValueConstant.NoteType type, Parcelable quotation) {
        context.startActivity(new Intent(context, NoteActivity.class)
                .putExtra("type", type).putExtra("quotation", quotation));
    }
}
