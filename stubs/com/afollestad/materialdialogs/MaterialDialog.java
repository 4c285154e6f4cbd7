// Stand-in for material-dialogs' MaterialDialog (com.afollestad.material-dialogs:core): its AAR is
// served but is named core.aar like androidx core, and the build's AAR step keeps one file per
// name. Only the builder members the app calls, over an AppCompat AlertDialog.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.AlertDialog;

/**
 * Unlike material-dialogs, where MaterialDialog extends Dialog, this stub only holds an AppCompat
 * AlertDialog, so it can't be passed where a Dialog is expected.
 */
public class MaterialDialog {
    private final AlertDialog dialog;
    private final Builder builder;

    private MaterialDialog(Builder builder) {
        this.builder = builder;
        // The positive button gets a null listener, so a tap only dismisses; the library's builder
        // can also run an onPositive callback.
        dialog = new AlertDialog.Builder(builder.context)
                .setTitle(colored(builder.title, builder.titleColor))
                .setMessage(colored(builder.content, builder.contentColor))
                .setCancelable(builder.cancelable)
                .setPositiveButton(colored(builder.positiveText, builder.positiveColor), null)
                .create();
    }

    private static CharSequence colored(CharSequence text, Integer color) {
        if (text == null || color == null) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), 0);
        return span;
    }

    public void show() {
        dialog.show();
        if (builder.backgroundColor != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private Integer titleColor;
        private Integer contentColor;
        private Integer positiveColor;
        private Integer backgroundColor;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder titleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder contentColor(int color) {
            contentColor = color;
            return this;
        }

        public Builder positiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
