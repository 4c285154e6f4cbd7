package com.quavovex.www.quavovex_library.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup window over a layout: the subclass binds its views in initView and its data in
 * initDatas, both run once here.
 */
public abstract class BasePopupWindow extends PopupWindow {
    protected final Activity mActivity;
    protected final View mRootView;

    public BasePopupWindow(Activity activity, int layoutId, int width, int height, boolean focusable) {
        super(LayoutInflater.from(activity).inflate(layoutId, null), width, height, focusable);
        mActivity = activity;
        mRootView = getContentView();
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        initView();
        initDatas();
    }

    public abstract void initView();

    public abstract void initDatas();

    public void dismmis() {
        if (isShowing()) {
            dismiss();
        }
    }
}
