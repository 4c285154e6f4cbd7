/*
 * TitleAttributes converts dp and sp to pixels when each value is set. getItemOffsets leaves a gap
 * of itemHeight above each row that starts a letter group, and onDraw paints a background band and
 * the letter into that gap. titleAt is the rule that both use.
 */
package com.quavovex.www.quavovex_library.widget.view.azsidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Draws a letter title above the first row of each letter group of an AZBaseAdapter list. */
public class AZTitleDecoration extends RecyclerView.ItemDecoration {
    /**
     * These fields stay 0 until set; an itemHeight of 0 leaves no gap for titles.
     */
    public static class TitleAttributes {
        private final Context context;
        int backgroundColor;
        int itemHeight;
        int textSize;
        int textColor;
        int textPadding;

        public TitleAttributes(Context context) {
            this.context = context;
        }

        /**
         * The result is truncated to whole pixels: 24 dp at density 2 gives 48, and 1.5 dp at
         * density 3 would give 4.
         */
        private int px(int dp, int unit) {
            return (int) TypedValue.applyDimension(unit, dp, context.getResources().getDisplayMetrics());
        }

        public TitleAttributes setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public TitleAttributes setItemHeight(int dp) {
            itemHeight = px(dp, TypedValue.COMPLEX_UNIT_DIP);
            return this;
        }

        public TitleAttributes setTextSize(int sp) {
            textSize = px(sp, TypedValue.COMPLEX_UNIT_SP);
            return this;
        }

        public TitleAttributes setTextColor(int color) {
            textColor = color;
            return this;
        }

        public TitleAttributes setTextPadding(int dp) {
            textPadding = px(dp, TypedValue.COMPLEX_UNIT_DIP);
            return this;
        }
    }

    private final TitleAttributes attributes;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AZTitleDecoration(TitleAttributes attributes) {
        this.attributes = attributes;
        // The text size is copied into the paint only here, so TitleAttributes.setTextSize called
        // after construction has no effect.
        paint.setTextSize(attributes.textSize);
    }

    /** The group letter when the row at this position starts a group, otherwise null. */
    private String titleAt(RecyclerView parent, int position) {
        // Other adapters get no titles. A negative position, such as a view that is being removed,
        // also gets none.
        if (!(parent.getAdapter() instanceof AZBaseAdapter) || position < 0) {
            return null;
        }
        AZBaseAdapter<?> adapter = (AZBaseAdapter<?>) parent.getAdapter();
        // Guards against a position that has gone stale since the data shrank.
        if (position >= adapter.getItemCount()) {
            return null;
        }
        String letter = adapter.getSortLetters(position);
        if (letter == null || letter.isEmpty()) {
            return null;
        }
        // Example: with letters A, A, B, position 0 returns A, 1 returns null and 2 returns B. A
        // row without a letter breaks the run, so A, none, A puts a title on both A rows.
        return position == 0 || !letter.equals(adapter.getSortLetters(position - 1)) ? letter : null;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the top is offset, and that gap is exactly the space onDraw fills.
        outRect.set(0, titleAt(parent, parent.getChildAdapterPosition(view)) != null ? attributes.itemHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String title = titleAt(parent, parent.getChildAdapterPosition(child));
            if (title == null) {
                continue;
            }
            int bottom = child.getTop();
            // The band and the text share one paint, so its colour has to be set again before each
            // draw.
            paint.setColor(attributes.backgroundColor);
            // The band runs from itemHeight above the row's top down to the top, inside the
            // parent's left and right padding.
            canvas.drawRect(parent.getPaddingLeft(), bottom - attributes.itemHeight, parent.getWidth() - parent.getPaddingRight(), bottom, paint);
            paint.setColor(attributes.textColor);
            // The baseline sits half the unused height above the row: with itemHeight 60 and
            // textSize 30, it is 15 px above the row's top.
            canvas.drawText(title, parent.getPaddingLeft() + attributes.textPadding,
                    bottom - (attributes.itemHeight - attributes.textSize) / 2f, paint);
        }
    }
}
