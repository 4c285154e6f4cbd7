package com.quavovex.www.quavovex_library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Fits a text view's text into a width by taking the largest of a list of preset sizes at which
 * the text fits, or the smallest one.
 */
public final class AutoSizeTextView {

    /** The dimensions of an array resource, in pixels. */
    public static float[] getDimensionArray(Context context, int arrayId) {
        TypedArray array = context.getResources().obtainTypedArray(arrayId);
        float[] sizes = new float[array.length()];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = array.getDimension(i, 0);
        }
        array.recycle();
        return sizes;
    }

    /** @param presetSizes text sizes in pixels, the largest first */
    public static void setAutoSize(TextView textView, float width, float[] presetSizes) {
        if (presetSizes.length == 0) {
            return;
        }
        String text = textView.getText().toString();
        float size = presetSizes[presetSizes.length - 1];
        for (float preset : presetSizes) {
            textView.getPaint().setTextSize(preset);
            if (textView.getPaint().measureText(text) <= width) {
                size = preset;
                break;
            }
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
