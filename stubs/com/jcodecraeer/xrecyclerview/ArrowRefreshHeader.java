// Stand-in for XRecyclerView's refresh header (com.jcodecraeer:xrecyclerview, not served on Maven Central).
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The pull-down header: an arrow image and the time of the last refresh. */
public class ArrowRefreshHeader extends LinearLayout {
    final ImageView arrow;
    final TextView time;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        arrow = new ImageView(context);
        time = new TextView(context);
        time.setVisibility(GONE);
        addView(arrow);
        addView(time);
    }

    public void setRefreshTimeVisible(boolean visible) {
        time.setVisibility(visible ? VISIBLE : GONE);
    }

    void setArrowImage(int resId) {
        arrow.setImageResource(resId);
    }

    void markRefreshed() {
        time.setText(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()));
    }

    /** Lays the header out over the given width at the given height (0 hides it). */
    void layoutTo(int width, int height) {
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        layout(0, 0, width, height);
    }
}
