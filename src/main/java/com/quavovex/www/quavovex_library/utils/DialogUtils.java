package com.quavovex.www.quavovex_library.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** Ready-made dialogs. */
public class DialogUtils {
    /** A title, a text and a confirm button that calls onConfirm; cancel closes it. */
    public static Dialog showConfirmDialog(Activity activity, String title, String content, View.OnClickListener onConfirm) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, null).create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(onConfirm);
        return dialog;
    }
}
