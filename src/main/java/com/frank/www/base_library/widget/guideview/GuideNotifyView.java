/*
 * Inflates a hint layout of text and an indicator. On each layout it slides the indicator sideways
 * so that its middle sits over the middle of the target view, plus an extra offset. The target and
 * the offset are set from outside, and each setter requests a new layout so the position is worked
 * out again.
 */
package com.frank.www.base_library.widget.guideview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quavovex.www.quavovex_library.R;

/**
 * A guide's hint bubble: the text (guideContentView) with a small indicator on top that points
 * at the middle of the target view.
 */
public class GuideNotifyView extends ConstraintLayout {

    private final TextView mContentView;
    private final View mIndicatorView;
    private View mTargetView;
    private int mIndicatorOffsetX;

    public GuideNotifyView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.util_guide_notify_view, this, true);
        mContentView = findViewById(R.id.guideContentView);
        mIndicatorView = findViewById(R.id.guideIndicatorView);
    }

    public void setContent(int resId) {
        mContentView.setText(resId);
    }

    public void setContentMaxWidth(int maxWidth) {
        mContentView.setMaxWidth(maxWidth);
    }

    public void setTargetView(View targetView) {
        mTargetView = targetView;
        requestLayout();
    }

    /** Moves the indicator sideways from the target's middle, in px. */
    public void setIndicatorViewOffsetX(int offsetX) {
        mIndicatorOffsetX = offsetX;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Without a target the indicator stays where the layout put it.
        if (mTargetView == null) {
            return;
        }
        int[] target = new int[2];
        int[] self = new int[2];
        mTargetView.getLocationOnScreen(target);
        getLocationOnScreen(self);
        // Target middle in this view's x: the target's screen x plus half its width, minus this
        // view's screen x. E.g. a target at 300 and 100 wide, with this view at 20, gives 330. An
        // indicator at left 10 and 20 wide, with offset 0, gets a translation of 310. Translation
        // leaves getLeft alone, so repeated layouts give the same result.
        float targetCenterX = target[0] + mTargetView.getWidth() / 2f - self[0];
        mIndicatorView.setTranslationX(targetCenterX - mIndicatorView.getLeft()
                - mIndicatorView.getWidth() / 2f + mIndicatorOffsetX);
    }
}
