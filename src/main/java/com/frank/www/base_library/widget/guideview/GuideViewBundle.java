package com.frank.www.base_library.widget.guideview;

import android.view.View;

/**
 * One step of a guide: the view it lights up (with a margin of transparent space around it and an
 * outline shape), the hint shown beside it, and the buttons.
 */
public class GuideViewBundle {

    public static final int OUTLINE_RECT = 0;
    public static final int OUTLINE_OVAL = 1;
    public static final int OUTLINE_ROUND_RECT = 2;

    /** The side of the target the hint is put on. */
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_TOP = 2;
    public static final int DIRECTION_RIGHT = 3;
    public static final int DIRECTION_BOTTOM = 4;

    View targetView;
    View hintView;
    View optView;
    int outlineType = OUTLINE_RECT;
    int outlineRoundRectRadius;
    int hintViewDirection = DIRECTION_BOTTOM;
    boolean dismissOnClicked;
    final int[] hintViewMargin = new int[4];
    final int[] transparentSpace = new int[4];

    private GuideViewBundle() {
    }

    public static class Builder {
        private final GuideViewBundle mBundle = new GuideViewBundle();

        public Builder setTargetView(View targetView) {
            mBundle.targetView = targetView;
            return this;
        }

        public Builder setOutlineType(int outlineType) {
            mBundle.outlineType = outlineType;
            return this;
        }

        public Builder setOutlineRoundRectRadius(int radius) {
            mBundle.outlineRoundRectRadius = radius;
            return this;
        }

        public Builder setHintViewMargin(int left, int top, int right, int bottom) {
            set(mBundle.hintViewMargin, left, top, right, bottom);
            return this;
        }

        public Builder setHintView(View hintView) {
            mBundle.hintView = hintView;
            return this;
        }

        public Builder setOptView(View optView) {
            mBundle.optView = optView;
            return this;
        }

        /** A tap anywhere goes on to the next step, or closes the guide after the last. */
        public Builder setDismissOnClicked(boolean dismissOnClicked) {
            mBundle.dismissOnClicked = dismissOnClicked;
            return this;
        }

        public Builder setTransparentSpace(int left, int top, int right, int bottom) {
            set(mBundle.transparentSpace, left, top, right, bottom);
            return this;
        }

        public Builder setHintViewDirection(int direction) {
            mBundle.hintViewDirection = direction;
            return this;
        }

        public GuideViewBundle build() {
            return mBundle;
        }

        private static void set(int[] sides, int left, int top, int right, int bottom) {
            sides[0] = left;
            sides[1] = top;
            sides[2] = right;
            sides[3] = bottom;
        }
    }
}
