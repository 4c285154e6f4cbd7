package com.frank.www.base_library.widget;

import android.view.View;

/** Holds the click listener type that screens with a back button implement. */
public class SendButton {
    public interface OnClickListener {
        void onClick(View v);
    }
}
