/*
 * Shows a focusable drop-down of menu entries under an anchor. The constructor makes the empty
 * content layout once, and showPop refills it from the given entries on every call, so one window
 * can show different menus.
 */
package com.quavovex.module.trade.bot.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavovex.module.trade.bean.BotMenuBean;
import com.blankj.utilcode.util.ColorUtils;
import com.quavovex.module.trade.R;

import java.util.List;

/** A drop-down list of a bot screen's menu entries; a tap runs the entry and closes the list. */
public class BotMenuPopupWindow extends PopupWindow {
    private final Context context;

    public BotMenuPopupWindow(Context context) {
        // Focusable, so it takes key input; together with setOutsideTouchable, a tap outside
        // dismisses it.
        super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        setOutsideTouchable(true);
    }

    public void showPop(View anchor, int xOffset, List<BotMenuBean> items) {
        LinearLayout list = (LinearLayout) getContentView();
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(ColorUtils.getColor(R.color.tc_button));
        list.removeAllViews();
        for (BotMenuBean item : items) {
            TextView text = new TextView(context);
            text.setText(item.title);
            // Padding is given in raw pixels, not dp.
            text.setPadding(32, 24, 32, 24);
            text.setOnClickListener(v -> {
                // Dismissed before the entry's action runs, so the action starts with this window
                // already closed.
                dismiss();
                item.click(v);
            });
            list.addView(text);
        }
        showAsDropDown(anchor, xOffset, 0);
    }
}
