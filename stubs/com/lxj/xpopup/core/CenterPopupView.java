// Stand-in for XPopup's CenterPopupView (com.github.li-xiaojun:XPopup, not on Maven Central): a
// popup centred over its activity on a dimmed layer, holding the layout its subclass names.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class CenterPopupView extends FrameLayout {

    public CenterPopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        setClickable(true);
    }

    protected abstract int getImplLayoutId();

    /** The popup's width in pixels; 0 wraps the content. */
    protected int getPopupWidth() {
        return 0;
    }

    protected void onCreate() {
    }

    public CenterPopupView show() {
        if (getParent() != null) {
            return this;
        }
        boolean first = getChildCount() == 0;
        if (first) {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            int width = getPopupWidth();
            addView(content, new LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (first) {
            onCreate();
        }
        return this;
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
