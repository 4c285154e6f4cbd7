package com.quavovex.www.quavovex_library.dialog;

import android.content.Context;

/** A one-button prompt built from string resources. */
public class PromptDialog {
    public static void show(Context context, int contentRes) {
        new OneBtnDialog(context).setContent(context.getString(contentRes)).show();
    }

    public static void show(Context context, int titleRes, int contentRes) {
        new OneBtnDialog(context).setTitle(context.getString(titleRes))
                .setContent(context.getString(contentRes)).show();
    }
}
