package com.frank.www.base_library.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A message dialog with a title, a content and a confirm button; subclasses say whether it has a
 * cancel button too. The call back hears which button closed it.
 */
public abstract class BaseDialogUtils {
    protected final Context mContext;
    private String title;
    private String content;
    private String confirmText;
    private CallBack callBack;
    private AlertDialog dialog;

    public BaseDialogUtils(Context context) {
        mContext = context;
    }

    /** Whether the dialog shows a cancel button beside the confirm button. */
    protected abstract boolean hasCancel();

    public BaseDialogUtils setTitle(String title) {
        this.title = title;
        return this;
    }

    public BaseDialogUtils setContent(String content) {
        this.content = content;
        return this;
    }

    public BaseDialogUtils setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(confirmText != null ? confirmText : mContext.getString(android.R.string.ok),
                        (DialogInterface d, int which) -> {
                            if (callBack != null) {
                                callBack.ok();
                            }
                        });
        if (hasCancel()) {
            builder.setNegativeButton(android.R.string.cancel, (DialogInterface d, int which) -> {
                if (callBack != null) {
                    callBack.cancel();
                }
            });
        }
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface CallBack {
        void cancel();

        void ok();
    }
}
