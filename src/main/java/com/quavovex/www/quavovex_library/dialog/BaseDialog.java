package com.quavovex.www.quavovex_library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * A dialog over the subclass's layout. The constructor inflates the layout and runs initData, so
 * a subclass's constructor and its callers find the views bound.
 */
public abstract class BaseDialog {
    protected Context mContext;
    protected Dialog mDialog;
    protected View mView;

    public BaseDialog(Context context) {
        mContext = context;
        mView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mView);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initData();

    /** Not shown over an activity that is finishing. */
    public void showDialog() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        mDialog.show();
    }

    public boolean isShow() {
        return mDialog.isShowing();
    }

    public void dismissDialog() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
