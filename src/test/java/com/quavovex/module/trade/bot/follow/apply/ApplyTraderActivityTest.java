/*
 * Walks the three-step lead-trader application as the bob account: nickname, then trader name and
 * an amount checked against a USDT balance of 500, then an authenticator code. Both tests reach
 * step two through toStepTwo. The server state held by StandInRule is then read to see what was
 * created and what was charged.
 */
package com.quavovex.module.trade.bot.follow.apply;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavovex.module.trade.R;
import com.quavovex.stub.api.StandInState;
import com.quavovex.www.quavovex.StandInRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class ApplyTraderActivityTest {
    @Rule
    public final StandInRule standIn = new StandInRule("bob");
    private ApplyTraderActivity activity;

    @Before
    public void startStandIn() throws Exception {
        // The balance is set before the activity starts, so step two reads 500 when it loads.
        standIn.api.state.accounts.get("bob").balances.put("USDT", new BigDecimal("500"));
        activity = Robolectric.buildActivity(ApplyTraderActivity.class).setup().get();
    }

    /**
     * The current step is the only child of stepLayout, and tests compare its widget class.
     */
    private View step() {
        return ((FrameLayout) activity.findViewById(R.id.stepLayout)).getChildAt(0);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void toStepTwo(String amount) throws InterruptedException {
        type(R.id.et_nick_name, "Bob");
        activity.findViewById(R.id.nextStepButton).performClick();
        // Moving to step two does not happen at once, so the test waits for the widget class and
        // then for the balance text.
        await(() -> step() instanceof CreateTraderWidget);
        await(() -> ((TextView) activity.findViewById(R.id.tv_trader_balance)).length() > 0);
        type(R.id.et_trader_name, "BOB77");
        type(R.id.et_trader_amount, amount);
        activity.findViewById(R.id.nextStepButton).performClick();
    }

    @Test
    public void threeStepsOpenTheLeadAccount() throws Exception {
        toStepTwo("200");
        await(() -> step() instanceof GoogleSecretWidget);
        View button = activity.findViewById(R.id.nextStepButton);
        // The submit button stays disabled until a code is typed.
        assertFalse(button.isEnabled());
        type(R.id.et_google_code, "123456");
        assertTrue(button.isEnabled());
        button.performClick();
        StandInState.User bob = standIn.api.state.accounts.get("bob");
        // Leaders are keyed by the user object, so the lookup uses the same instance taken from
        // accounts.
        await(() -> standIn.api.state.leaders.containsKey(bob));
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        StandInState.Leader leader = standIn.api.state.leaders.get(bob);
        assertEquals("Bob", leader.nick_name);
        assertEquals("BOB77", leader.invite_code);
        // 500 minus the 200 entered leaves 300; compareTo is used because BigDecimal equals also
        // compares scale.
        assertEquals(0, new BigDecimal("300").compareTo(bob.balances.get("USDT")));
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
    }

    @Test
    public void amountOverBalanceStaysAtStepTwoAndBackReturnsToStepOne() throws Exception {
        toStepTwo("600");
        // Lets the refused step-two submit settle before checking that nothing moved on.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(step() instanceof CreateTraderWidget);
        // The account's application has no secret set, so the server did not move past step two.
        assertTrue(standIn.api.state.accounts.get("bob") != null && standIn.api.state.applications.get(standIn.api.state.accounts.get("bob")).secret == null);
        activity.findViewById(R.id.iv_app_bar_back).performClick();
        // Back goes one step, to the first widget, instead of leaving the activity.
        assertTrue(step() instanceof TraderInfoWidget);
    }
}
