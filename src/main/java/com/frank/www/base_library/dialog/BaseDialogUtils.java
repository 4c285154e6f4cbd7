package com.frank.www.base_library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

/**
 * A message dialog with a title, a content and a confirm button; subclasses say whether it has a
 * cancel button too. The call back hears which button closed it. A subclass that sets a layout
 * (setLayout, initBuilder) shows that layout instead, as mRoot, and binds it in initData.
 */
public abstract class BaseDialogUtils {
    protected final Context mContext;
    private String title;
    private String content;
    private String confirmText;
    private CallBack callBack;
    private AlertDialog dialog;
    private int layoutId;
    private Dialog layoutDialog;
    protected View mRoot;

    public BaseDialogUtils(Context context) {
        mContext = context;
    }

    /** Whether the dialog shows a cancel button beside the confirm button. */
    protected boolean hasCancel() {
        return false;
    }

    public void setLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    /** Inflates the layout into a dialog of its own, then initData binds it. */
    public void initBuilder() {
        mRoot = LayoutInflater.from(mContext).inflate(layoutId, null);
        layoutDialog = new Dialog(mContext);
        layoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        layoutDialog.setContentView(mRoot);
        initData();
    }

    public void initData() {
    }

    public void setParams(int width, int height) {
        layoutDialog.getWindow().setLayout(width, height);
    }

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
        if (layoutDialog != null) {
            layoutDialog.show();
            return;
        }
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
        if (layoutDialog != null) {
            layoutDialog.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface CallBack {
        void cancel();

        void ok();
    }
}
