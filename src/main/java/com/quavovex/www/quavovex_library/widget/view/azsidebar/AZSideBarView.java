/*
 * Draws 27 labels spaced evenly down the view's height. A touch's Y maps to a label index, and the
 * listener fires only when that index changes. Up or cancel resets the held letter, so touching
 * the same letter again fires once more.
 */
package com.quavovex.www.quavovex_library.widget.view.azsidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/** The A–Z (and #) bar beside a grouped list; touching a letter tells the listener. */
public class AZSideBarView extends View {
    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }

    /**
     * The lookahead splits between characters without making an empty first element, which gives
     * 27 one-character strings.
     */
    static final String[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("(?!^)");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener listener;
    /**
     * -1 means no letter is held, so the first touch always reports.
     */
    private int current = -1;

    public AZSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: at height 540, each cell is 20 px, and letter i has its baseline at 20(i+1) -
        // 5, so "A" sits at 15.
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: y 100 at height 540 gives 100/540*27 = 5.0, which is "F". The bounds check
        // below ignores indexes outside 0 to 26.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            current = -1;
        } else if (index >= 0 && index < LETTERS.length && index != current) {
            current = index;
            if (listener != null) {
                listener.onLetterChange(LETTERS[index]);
            }
        }
        // Consuming every event, DOWN included, keeps MOVE events coming to this view while the
        // finger slides.
        return true;
    }
}
