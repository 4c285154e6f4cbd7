/*
 * Shows a notice dialog at three quarters of the screen width, with a dismiss button and a "don't
 * show again" checkbox whose state is saved to shared user settings. Both controls report their
 * clicks to the analytics tracker.
 */
package com.quavovex.module.trade.widget.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavovex.module.trade.R;
import com.quavovex.www.quavovex_library.shared.SharedUserUtils;
import com.frank.www.base_library.dialog.BaseDialogUtils;
import com.frank.www.base_library.utils.ui.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class LimitPriceNotifyDialog extends BaseDialogUtils {
    public LimitPriceNotifyDialog(Context context) {
        super(context);
        setLayout(R.layout.dialog_limit_price_notify);
        initBuilder();
    }

    /**
     * Hook from BaseDialogUtils that wires up the inflated mRoot. The width uses integer math at
     * three quarters of the screen, so 1080 px gives 810 px.
     */
    @Override
    public void initData() {
        int width = ScreenUtils.getScreenWidth(mContext);
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(width * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT);
        mRoot.setLayoutParams(lp);

        TextView oneGetIt = mRoot.findViewById(R.id.dialog_one_get_it);
        oneGetIt.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        CheckBox notShowCheckbox = mRoot.findViewById(R.id.notShowCheckbox);
        notShowCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Stores the inverse of the checkbox: ticking it saves false and unticking it saves
            // true.
            SharedUserUtils.setIsStopProfitLossLimitPriceNotify(mContext,!isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
    }
}
