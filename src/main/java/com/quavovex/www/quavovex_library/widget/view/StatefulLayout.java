package com.quavovex.www.quavovex_library.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavovex.www.quavovex_library.R;

/**
 * Holds a list or page and lays a state over it: loading, empty or failed (with a retry), until
 * onSuccess shows the content alone again. The int given with a state is its background colour; 0
 * keeps the default one.
 */
public class StatefulLayout extends FrameLayout {

    private View mStateView;

    public StatefulLayout(Context context) {
        this(context, null);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onLoading(int backgroundColor) {
        showState(R.layout.util_state_loading, backgroundColor);
    }

    public void onEmpty() {
        onEmpty(null);
    }

    /**
     * A null or empty hint shows the default one.
     */
    public void onEmpty(String hint) {
        View view = showState(R.layout.util_state_empty, 0);
        if (!TextUtils.isEmpty(hint)) {
            ((TextView) view.findViewById(R.id.tv_state_hint)).setText(hint);
        }
    }

    /**
     * The retry button runs retry, if one is given.
     */
    public void onFailure(int backgroundColor, Runnable retry) {
        View view = showState(R.layout.util_state_failure, backgroundColor);
        view.findViewById(R.id.tv_state_retry).setOnClickListener(v -> {
            if (retry != null) {
                retry.run();
            }
        });
    }

    public void onSuccess() {
        if (mStateView != null) {
            removeView(mStateView);
            mStateView = null;
        }
    }

    private View showState(int layoutId, int backgroundColor) {
        onSuccess();
        mStateView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        mStateView.setBackgroundColor(backgroundColor != 0 ? backgroundColor
                : ContextCompat.getColor(getContext(), R.color.util_state_background));
        // The state takes the touches, so the content below can't be used meanwhile.
        mStateView.setClickable(true);
        addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return mStateView;
    }
}
