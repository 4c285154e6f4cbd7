/*
 * Holds one popup and its inflated view. initPopupWindow must run before any other method, since
 * each of them reads the popup or the view it creates. Showing the popup dims the activity window
 * to the given alpha, and only setScreenBackground restores full brightness on dismissal.
 */
package com.quavovex.www.quavovex_library.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Builds a PopupWindow from a layout and shows it below a view, dimming the screen behind it
 * while it is open.
 */
public class PopupWindowUtils {
    private final Activity mActivity;
    private PopupWindow mPopupWindow;
    private View mWindowView;

    public PopupWindowUtils(Activity activity) {
        mActivity = activity;
    }

    public void initPopupWindow(int layoutId, int width, int height) {
        mWindowView = LayoutInflater.from(mActivity).inflate(layoutId, null);
        // Focusable, so the popup takes input focus while it is shown.
        mPopupWindow = new PopupWindow(mWindowView, width, height, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    public void setOutSideTouch(boolean outsideTouchable) {
        mPopupWindow.setOutsideTouchable(outsideTouchable);
    }

    /** The back key closes the popup. */
    public void setBackListener() {
        // The view must be focusable in touch mode to receive key events, so that the back key
        // reaches the listener.
        mWindowView.setFocusableInTouchMode(true);
        mWindowView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                dismissWindow();
                // Returning true consumes the back key; other keys pass on.
                return true;
            }
            return false;
        });
    }

    /** The screen behind gets its full brightness back when the popup closes. */
    public void setScreenBackground() {
        mPopupWindow.setOnDismissListener(() -> setAlpha(1f));
    }

    public View getWindowView() {
        return mWindowView;
    }

    public void showAsDropDown(View anchor, float backgroundAlpha) {
        // Dimming happens before showing; for example, 0.5f makes the activity window half
        // transparent until setAlpha(1f) runs on dismiss.
        setAlpha(backgroundAlpha);
        mPopupWindow.showAsDropDown(anchor);
    }

    public void dismissWindow() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    private void setAlpha(float alpha) {
        // Changes the attributes of the whole activity window, so it affects everything behind the
        // popup.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }
}
