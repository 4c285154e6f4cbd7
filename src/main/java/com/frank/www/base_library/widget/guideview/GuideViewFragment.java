/*
 * Shows a guide of several steps in a translucent full-screen dialog. The builder copies the steps
 * in, and onCreateView makes a GuideLayout and shows step mIndex, whose hint and buttons are moved
 * into that layout. GuideLayout draws the dim layer with a clear hole over the target, places the
 * hint next to the hole and keeps the buttons near the bottom. showNext, called directly or by a
 * tap when the step allows it, moves mIndex on and closes the dialog after the last step, which
 * then calls the dismiss listener.
 */
package com.frank.www.base_library.widget.guideview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen guide over the page: the screen is dimmed except round the target view of the
 * current step, whose hint and buttons are shown beside it. Steps come one after the other.
 */
public class GuideViewFragment extends DialogFragment {

    /**
     * Black at alpha 0x99 (153 of 255), laid over the whole screen outside the hole.
     */
    private static final int DIM_COLOR = 0x99000000;

    private final List<GuideViewBundle> mBundles = new ArrayList<>();
    /**
     * Index of the step on show; it reaches mBundles.size() only on the way to closing.
     */
    private int mIndex;
    private GuideLayout mGuideLayout;
    private GuideViewFragmentDismissListener mDismissListener;

    public interface GuideViewFragmentDismissListener {
        void onDismiss();
    }

    public void setGuideViewFragmentDismissListener(GuideViewFragmentDismissListener listener) {
        mDismissListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame and a translucent theme, so the page stays visible under the dim layer.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mGuideLayout = new GuideLayout(inflater.getContext());
        // A tap advances only when the current step asks for it; otherwise the layout takes the
        // tap and nothing happens. The index check covers an empty step list.
        mGuideLayout.setOnClickListener(v -> {
            if (mIndex < mBundles.size() && mBundles.get(mIndex).dismissOnClicked) {
                showNext();
            }
        });
        // Builds the first step now that mGuideLayout exists; calls of showStep before this return
        // without effect.
        showStep();
        return mGuideLayout;
    }

    /**
     * Goes on to the next step; after the last one the guide closes.
     */
    public void showNext() {
        mIndex++;
        // With two steps, index 0 to 1 shows the second and 1 to 2 closes; state loss is allowed
        // so that a call after the host has saved its state does not throw.
        if (mIndex >= mBundles.size()) {
            dismissAllowingStateLoss();
        } else {
            showStep();
        }
    }

    private void showStep() {
        if (mGuideLayout == null || mIndex >= mBundles.size()) {
            return;
        }
        // Clears the previous step's hint and buttons before this step's are added.
        mGuideLayout.removeAllViews();
        GuideViewBundle bundle = mBundles.get(mIndex);
        // GuideLayout reads the hole, outline and hint placement from this bundle on its next
        // layout and draw.
        mGuideLayout.mBundle = bundle;
        // The hint gets no gravity; GuideLayout.onLayout places it by hand next to the hole.
        addDetached(bundle.hintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams optParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Buttons sit a sixth of the screen height above the bottom, e.g. 320 px on a screen 1920
        // px tall.
        optParams.bottomMargin = mGuideLayout.getResources().getDisplayMetrics().heightPixels / 6;
        addDetached(bundle.optView, optParams);
        // The new layout places the hint for the new target; invalidate redraws the hole.
        mGuideLayout.requestLayout();
        mGuideLayout.invalidate();
    }

    private void addDetached(View view, FrameLayout.LayoutParams params) {
        if (view == null) {
            return;
        }
        // A view may have only one parent, and adding one that already has a parent throws. A view
        // reused across steps, or taken from another layout, is detached first.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        mGuideLayout.addView(view, params);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Calls the listener on any close of the dialog, whether after the last step or by cancel.
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }

    public static class Builder {
        private final List<GuideViewBundle> mBundles = new ArrayList<>();
        private boolean mCancelable = true;
        private GuideViewFragmentDismissListener mListener;

        public Builder addGuidViewBundle(GuideViewBundle bundle) {
            mBundles.add(bundle);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setGuideViewFragmentDismissListener(GuideViewFragmentDismissListener listener) {
            mListener = listener;
            return this;
        }

        public GuideViewFragment build() {
            GuideViewFragment fragment = new GuideViewFragment();
            // The fragment gets its own copy of the steps, so adding to the builder afterwards
            // leaves it unchanged.
            fragment.mBundles.addAll(mBundles);
            // True by default, so back can close the guide before the last step.
            fragment.setCancelable(mCancelable);
            fragment.mDismissListener = mListener;
            return fragment;
        }
    }

    /**
     * Dims the screen with a hole round the target, and puts the hint on the side the step asks
     * for, moved by the hint margins.
     */
    static class GuideLayout extends FrameLayout {
        /**
         * Set by showStep; it stays null with no steps, which leaves the whole screen dimmed with
         * no hole.
         */
        GuideViewBundle mBundle;
        private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mHole = new RectF();

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            mClearPaint.setColor(Color.TRANSPARENT);
            mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        /** The target's bounds in this view, grown by the transparent space; empty without one. */
        private boolean updateHole() {
            if (mBundle == null || mBundle.targetView == null) {
                mHole.setEmpty();
                return false;
            }
            int[] target = new int[2];
            int[] self = new int[2];
            mBundle.targetView.getLocationOnScreen(target);
            getLocationOnScreen(self);
            int[] space = mBundle.transparentSpace;
            // Screen positions minus this view's screen position give the target in this view's
            // coordinates. E.g. a target at (50, 400) sized 200x100, with this view at (0, 60) and
            // a space of 8 on each side, gives a hole of (42, 332, 258, 448).
            float left = target[0] - self[0];
            float top = target[1] - self[1];
            mHole.set(left - space[0], top - space[1],
                    left + mBundle.targetView.getWidth() + space[2], top + mBundle.targetView.getHeight() + space[3]);
            return true;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Needs a hint that showStep has added here and a target; a step without a target
            // leaves the hint where FrameLayout put it.
            if (mBundle == null || mBundle.hintView == null || mBundle.hintView.getParent() != this || !updateHole()) {
                return;
            }
            View hint = mBundle.hintView;
            int width = hint.getMeasuredWidth();
            int height = hint.getMeasuredHeight();
            int[] margin = mBundle.hintViewMargin;
            int x;
            int y;
            // Each side keeps its gap on the side facing the hole: LEFT uses the right margin, TOP
            // the bottom margin, and RIGHT and BOTTOM the left or top margin. E.g. BOTTOM with a
            // hole left of 100 and bottom of 300, and margins left 10 and top 20, puts the hint at
            // (110, 320). Any other direction value falls into the BOTTOM case.
            switch (mBundle.hintViewDirection) {
                case GuideViewBundle.DIRECTION_LEFT:
                    x = (int) mHole.left - width - margin[2];
                    y = (int) mHole.top + margin[1];
                    break;
                case GuideViewBundle.DIRECTION_TOP:
                    x = (int) mHole.left + margin[0];
                    y = (int) mHole.top - height - margin[3];
                    break;
                case GuideViewBundle.DIRECTION_RIGHT:
                    x = (int) mHole.right + margin[0];
                    y = (int) mHole.top + margin[1];
                    break;
                default:
                    x = (int) mHole.left + margin[0];
                    y = (int) mHole.bottom + margin[1];
                    break;
            }
            // Keeps the size FrameLayout measured and only moves the hint.
            hint.layout(x, y, x + width, y + height);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // An offscreen layer, so the CLEAR paint erases only the dim colour drawn here, and
            // restoreToCount then blends the result over the page.
            int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(DIM_COLOR);
            // The hole is worked out again on each draw from the target's current screen position.
            if (updateHole()) {
                switch (mBundle.outlineType) {
                    case GuideViewBundle.OUTLINE_OVAL:
                        canvas.drawOval(mHole, mClearPaint);
                        break;
                    case GuideViewBundle.OUTLINE_ROUND_RECT:
                        float radius = mBundle.outlineRoundRectRadius;
                        canvas.drawRoundRect(mHole, radius, radius, mClearPaint);
                        break;
                    default:
                        canvas.drawRect(mHole, mClearPaint);
                        break;
                }
            }
            canvas.restoreToCount(save);
            // Children are drawn after the layer, so the hint and buttons show undimmed on top.
            super.dispatchDraw(canvas);
        }
    }
}
