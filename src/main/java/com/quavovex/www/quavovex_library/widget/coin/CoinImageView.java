package com.quavovex.www.quavovex_library.widget.coin;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.quavovex.www.quavovex_library.R;

/** A coin's icon. No coin has art of its own here, so every coin shows the plain coin placeholder. */
public class CoinImageView extends AppCompatImageView {
    public CoinImageView(Context context) {
        this(context, null);
    }

    public CoinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(String symbol) {
        setContentDescription(symbol);
        setImageResource(R.drawable.ic_coin_default);
    }
}
