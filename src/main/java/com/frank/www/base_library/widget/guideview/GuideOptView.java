/*
 * Inflates the guide's main button and skip button into this row, centred vertically. Setters pass
 * text, visibility and click listeners straight to those two text views.
 */
package com.frank.www.base_library.widget.guideview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovex.www.quavovex_library.R;

/**
 * The buttons under a guide: the main one and "skip".
 */
public class GuideOptView extends LinearLayout {

    private final TextView mOptView;
    private final TextView mJumpView;

    public GuideOptView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.util_guide_opt_view, this, true);
        mOptView = findViewById(R.id.tv_guide_opt);
        mJumpView = findViewById(R.id.tv_guide_opt_jump);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
    }

    public void setOptText(int resId) {
        mOptView.setText(resId);
    }

    /**
     * Takes a View visibility constant; with GONE the skip button takes no space in the row.
     */
    public void setOptJumpVisibility(int visibility) {
        mJumpView.setVisibility(visibility);
    }

    public void setOnClickOptViewListener(View.OnClickListener listener) {
        mOptView.setOnClickListener(listener);
    }

    public void setOnClickOptJumpListener(View.OnClickListener listener) {
        mJumpView.setOnClickListener(listener);
    }
}
