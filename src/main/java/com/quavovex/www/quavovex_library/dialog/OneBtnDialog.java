package com.quavovex.www.quavovex_library.dialog;

import android.content.Context;

import com.frank.www.base_library.dialog.BaseDialogUtils;

/** A message dialog with only a confirm button. */
public class OneBtnDialog extends BaseDialogUtils {
    public OneBtnDialog(Context context) {
        super(context);
    }

    @Override
    protected boolean hasCancel() {
        return false;
    }
}
