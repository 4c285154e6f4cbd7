package com.quavovex.www.quavovex_library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.quavovex.www.quavovex_library.R;

/**
 * The "trust this device" switch of the fund-password dialog: checked, the fund password is not
 * asked again on this device.
 */
public class TrustDeviceWidget extends LinearLayout {
    private final CheckBox mCheckBox;

    public TrustDeviceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCheckBox = new CheckBox(context);
        mCheckBox.setText(R.string.lib_trust_device);
        addView(mCheckBox);
    }

    public CompoundButton getCheckBox() {
        return mCheckBox;
    }
}
