package com.quavovex.www.quavovex_library.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.pop.BasePopupWindow;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The reminder at the bottom of a bot screen: strategy trading must be opened to go on. */
public class BotReminderPop extends BasePopupWindow {
    private final Function1<BotReminderPop, Unit> mOnConfirm;
    private Runnable mDismissCallBack;

    public BotReminderPop(Activity activity, Function1<BotReminderPop, Unit> onConfirm) {
        super(activity, R.layout.quavovex_library_pop_bot_reminder, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mOnConfirm = onConfirm;
        setOnDismissListener(() -> {
            if (mDismissCallBack != null) {
                mDismissCallBack.run();
            }
        });
    }

    @Override
    public void initView() {
        mRootView.findViewById(R.id.tv_confirm).setOnClickListener(v -> mOnConfirm.invoke(this));
    }

    @Override
    public void initDatas() {
    }

    public void showAtBottom(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void setmDismissCallBack(Runnable dismissCallBack) {
        mDismissCallBack = dismissCallBack;
    }
}
