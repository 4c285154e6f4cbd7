package com.quavovex.www.quavovex_library.widget;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.quavovex.www.quavovex_library.R;

/** A dialog telling that an operation is not allowed, with its title, its reason and an OK button. */
public class ForbidDialog {
    private final AlertDialog.Builder builder;

    private ForbidDialog(Context context) {
        builder = new AlertDialog.Builder(context).setPositiveButton(R.string.forbid_dialog_ok, null);
    }

    public static ForbidDialog newInstance(Context context) {
        return new ForbidDialog(context);
    }

    public ForbidDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ForbidDialog setContent(String content) {
        builder.setMessage(content);
        return this;
    }

    public void show() {
        builder.show();
    }
}
