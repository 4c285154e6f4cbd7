package com.frank.www.base_library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A number input; a linked view (its frame) shows as selected while the input has focus.
 */
public class DigitEditText extends AppCompatEditText {
    private View mLinkView;

    public DigitEditText(Context context) {
        super(context);
    }

    public DigitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLinkView(View linkView) {
        mLinkView = linkView;
        setOnFocusChangeListener((v, hasFocus) -> mLinkView.setSelected(hasFocus));
    }
}
