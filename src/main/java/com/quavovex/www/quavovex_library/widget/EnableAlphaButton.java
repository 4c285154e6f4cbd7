package com.quavovex.www.quavovex_library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button that is drawn half transparent while disabled or grayed, and dims while pressed
 * when its click effect is on.
 */
public class EnableAlphaButton extends AppCompatTextView {
    private static final float DIM_ALPHA = 0.5f;
    private boolean grayEffect;
    private boolean clickEffect = true;

    public EnableAlphaButton(Context context) {
        this(context, null);
    }

    public EnableAlphaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateAlpha(false);
    }

    /** Grayed looks disabled but still takes clicks (e.g. to say why the action is shut). */
    public void setGrayEffect(boolean gray) {
        grayEffect = gray;
        updateAlpha(false);
    }

    public void setIsClickEffect(boolean effect) {
        clickEffect = effect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickEffect && isEnabled()) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                updateAlpha(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                updateAlpha(false);
            }
        }
        return super.onTouchEvent(event);
    }

    private void updateAlpha(boolean pressed) {
        setAlpha(!isEnabled() || grayEffect || pressed ? DIM_ALPHA : 1f);
    }
}
