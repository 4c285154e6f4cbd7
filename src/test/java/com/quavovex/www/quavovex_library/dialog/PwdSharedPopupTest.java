/*
 * Builds a PwdSharedPopup from a hand-filled FollowAccountInfo, the follow id "F1" and the invite
 * code "ALICE8", and checks the figures it formats. Tapping view-details must then remove the
 * popup and start FollowDetailActivity with FOLLOW_ID "F1". StandInRule runs without an account,
 * so no one is signed in.
 */
package com.quavovex.www.quavovex_library.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.quavovex.module.trade.bot.follow.detail.FollowDetailActivity;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.model.FollowAccountInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PwdSharedPopupTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    private static String text(PwdSharedPopup popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTraderAndTheInviterThenOpensTheFollowDetail() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FollowAccountInfo info = new FollowAccountInfo();
        info.setNick_name("Alice");
        info.setTotal("12500.567");
        info.setCurrent_profit("-1.239");
        info.setWorth_rate("0.25009");
        // 36 hours in milliseconds, 129,600,000; the expected day count below is "1".
        info.setPassing_time(36L * 3600 * 1000);
        info.setChild_num(3);
        PwdSharedPopup popup = new PwdSharedPopup(activity, info, "F1", "ALICE8");
        popup.show();
        // The title is filled in after show() returns, so the test polls until it is non-empty.
        StandInRule.await(() -> !text(popup, R.id.tv_title).isEmpty());
        assertEquals("Alice shared a copy trade with you", text(popup, R.id.tv_title));
        // The expectations cut to two decimals without rounding: 12500.567 becomes 12500.56 and
        // -1.239 becomes -1.23, while 0.25009 times 100 gives 25.009, shown as 25.00%.
        assertEquals("12500.56", text(popup, R.id.tv_total_assets));
        assertEquals("-1.23", text(popup, R.id.tv_total_income));
        assertEquals("25.00%", text(popup, R.id.tv_total_profit_rate));
        assertEquals("1", text(popup, R.id.tv_day_nums));
        assertEquals("3", text(popup, R.id.tv_people_nums));

        popup.findViewById(R.id.tv_view_details).performClick();
        assertNull(popup.getParent());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FollowDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("F1", started.getStringExtra(FollowDetailActivity.FOLLOW_ID));
    }
}
