/*
 * Builds a one-button dialog whose message carries the new lead account's name. Any dismissal,
 * whether by OK or otherwise, finishes the host Activity.
 */
package com.quavovex.module.trade.bot.follow.apply;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.quavovex.module.trade.R;

/** Tells the user that the lead account under name is open; closing it leaves the apply screen. */
public class ApplySuccessDialog {
    private final AlertDialog dialog;

    public ApplySuccessDialog(Context context, String name) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.btr_apply_success)
                .setMessage(context.getString(R.string.btr_apply_success_text, name))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(d -> {
                    // Only an Activity context is finished; with any other Context the dialog just
                    // closes.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
