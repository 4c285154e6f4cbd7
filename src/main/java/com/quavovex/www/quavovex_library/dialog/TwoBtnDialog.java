package com.quavovex.www.quavovex_library.dialog;

import android.content.Context;

import com.frank.www.base_library.dialog.BaseDialogUtils;

/** A message dialog with confirm and cancel buttons. */
public class TwoBtnDialog extends BaseDialogUtils {
    public TwoBtnDialog(Context context) {
        super(context);
    }

    @Override
    protected boolean hasCancel() {
        return true;
    }
}
