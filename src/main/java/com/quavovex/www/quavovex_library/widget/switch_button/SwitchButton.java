/*
 * The constructor keeps the default switch colours, so initBackground has to be called to apply
 * the theme tints to the track and thumb.
 */
package com.quavovex.www.quavovex_library.widget.switch_button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.quavovex.www.quavovex_library.R;

/** An on/off switch in the app's colours: the theme colour when on, grey when off. */
public class SwitchButton extends SwitchCompat {
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initBackground() {
        // A ColorStateList uses the first state set that matches, and the empty set matches every
        // state, so it must come last or the checked colour never shows.
        int[][] states = {{android.R.attr.state_checked}, {}};
        int on = ContextCompat.getColor(getContext(), R.color.tc_theme);
        int off = ContextCompat.getColor(getContext(), R.color.switch_off);
        setTrackTintList(new ColorStateList(states, new int[]{on, off}));
        // When unchecked, the thumb is opaque white; when checked, it takes the theme colour.
        setThumbTintList(new ColorStateList(states, new int[]{on, 0xFFFFFFFF}));
    }
}
