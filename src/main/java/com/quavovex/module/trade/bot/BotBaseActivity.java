/*
 * Base for bot screens that shows a reminder pop on first layout until the user has opened
 * strategy trading, and closes the screen if the pop is dismissed without opening it. The skip
 * flag in the user settings drives both the check at creation and the check on dismiss.
 */
package com.quavovex.module.trade.bot;

import android.os.Bundle;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.quavovex.www.quavovex_library.base.QuavovexPresenter;
import com.quavovex.www.quavovex_library.base.RxBaseActivity;
import com.quavovex.www.quavovex_library.dialog.BotReminderPop;
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils;
import com.quavovex.www.quavovex_library.shared.SpManager;

import kotlin.Unit;

public abstract class BotBaseActivity extends RxBaseActivity {

    public ViewTreeObserver.OnGlobalLayoutListener reminderLayoutListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SpManager.INSTANCE.getUserSetting().isSkipBot()) {
            // The listener removes itself on its first call, so the pop appears once per creation
            // even though global layout fires repeatedly.
            reminderLayoutListener = () -> showBotReminderPop();
            mContentParent.getViewTreeObserver().addOnGlobalLayoutListener(reminderLayoutListener);
        }
    }

    private void showBotReminderPop() {
        mContentParent.getViewTreeObserver().removeOnGlobalLayoutListener(reminderLayoutListener);
        BotReminderPop pop = new BotReminderPop(this, this::openStrategyTradeAndConfirm);
        pop.showAtBottom(getWindow().getDecorView());
        pop.setmDismissCallBack(() -> {
            if (!SpManager.INSTANCE.getUserSetting().isSkipBot()) {
                finish();
            }
        });
    }

    private Unit openStrategyTradeAndConfirm(BotReminderPop pop) {
        QuavovexPresenter.openStrategyTrade()
                .subscribe(emptyBean -> onOpenStrategyTradeSuccess(pop), ErrorUtils::onFailure);
        // Returns null to satisfy the Kotlin Unit return of the pop's callback type.
        return null;
    }

    private void onOpenStrategyTradeSuccess(BotReminderPop pop) {
        // The flag is set before dismissing so that the dismiss callback sees it as true and keeps
        // the activity open.
        SpManager.INSTANCE.getUserSetting().setSkipBot(true);
        pop.dismmis();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
