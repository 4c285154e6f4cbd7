package com.frank.www.base_library.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view for values that may not have come yet: an empty value shows "--". */
public class PairTextView extends AppCompatTextView {
    public PairTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText2(String text) {
        setText(TextUtils.isEmpty(text) ? "--" : text);
    }
}
