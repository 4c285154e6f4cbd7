package com.quavovex.www.quavovex_library.widget;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * A list with one checked entry. A pick goes to the listener with the bean's tag; the dialog stays
 * open until the listener dismisses it.
 */
public class SingleChoiceDialog {
    private final Activity activity;
    private SingleChoiceDialogBean bean;
    private OnSingleChoiceItemClickListener listener;
    private AlertDialog dialog;

    public SingleChoiceDialog(Activity activity) {
        this.activity = activity;
    }

    public void setOnSingleChoiceItemClickListener(OnSingleChoiceItemClickListener listener) {
        this.listener = listener;
    }

    public void setSingleChoiceDialogBean(SingleChoiceDialogBean bean) {
        this.bean = bean;
    }

    public void show() {
        dismiss();
        String[] items = bean.getChoiceList().toArray(new String[0]);
        dialog = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items, bean.getLastChoice(), (d, which) -> {
                    if (listener != null) {
                        listener.OnSingleChoiceItemClick(bean.getTag(), which);
                    }
                })
                .show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
