/*
 * Drives a BTC withdrawal for alice from the coin picker into the withdraw screen and checks the
 * fund-password gate against the API state held by the rule. A wrong password must leave her
 * balance and fund records untouched. The right one must record one withdrawal and debit the
 * amount plus the fee. Once a period is stored on both the local account and the API user, a
 * second withdrawal must go through with no new dialog. The withdraw helper confirms whatever the
 * form holds, so address and amount are filled first.
 */
package com.quavovex.module.fund;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavovex.module.fund.rowcoinoption.ROWCoinOptionActivity;
import com.quavovex.module.fund.withdraw.WithdrawActivityV2;
import com.quavovex.stub.api.StandInState;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.db.Account;
import com.quavovex.www.quavovex_library.manager.AccountManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** A withdrawal from the withdraw screen asks alice's fund password ("alice-fund") unless within her period. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawFundPasswordTest {
    @Rule
    public final StandInRule standIn = new StandInRule("alice");

    /** Taps withdraw; the fund-password dialog that shows, given the password, is confirmed. */
    private static void withdraw(WithdrawActivityV2 activity, String password) {
        // Each call expects the tap to bring up a dialog that is showing; the isShowing check
        // fails a tap that reached the request without asking.
        activity.findViewById(R.id.btn_withdraw).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit_input_password)).setText(password);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void aWrongFundPasswordIsRefusedTheRightOneWithdrawsAndNoneIsAskedWithinThePeriod() throws Exception {
        // the coin picker in withdraw mode (1331): header, BTC
        ROWCoinOptionActivity picker = Robolectric.buildActivity(ROWCoinOptionActivity.class, new Intent().putExtra("intent_type", 1331)).setup().get();
        RecyclerView list = picker.findViewById(R.id.row_coin_rv);
        await(() -> list.getAdapter().getItemCount() > 2);
        View root = picker.getWindow().getDecorView();
        // The decor view is measured and laid out at 480 by 800 by hand, because RecyclerView
        // binds no view holders before a layout pass and findViewHolderForAdapterPosition would
        // return null.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A one-element array lets the lambda store the intent it pulls, since captured locals
        // must be effectively final; getNextStartedActivity returns null until the picker has
        // started something.
        Intent[] opened = new Intent[1];
        await(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        WithdrawActivityV2 activity = Robolectric.buildActivity(WithdrawActivityV2.class, opened[0]).setup().get();
        TextView available = activity.findViewById(R.id.tv_available);
        await(() -> available.getText().length() > 0);
        ((EditText) activity.findViewById(R.id.et_address)).setText("btc-addr");
        ((EditText) activity.findViewById(R.id.et_amount)).setText("0.1");
        StandInState.User alice = standIn.api.state.accounts.get("alice");

        withdraw(activity, "alice-pass");
        await(() -> "Wrong fund password".equals(ShadowToast.getTextOfLatestToast()));
        // compareTo rather than equals, so a scale difference such as 0.5 against 0.50 still
        // counts as equal; the wrong password leaves all 0.5 BTC and no fund record.
        assertEquals(0, new BigDecimal("0.5").compareTo(alice.balances.get("BTC")));
        assertTrue(standIn.api.state.fundRecords.isEmpty());

        withdraw(activity, "alice-fund");
        // the app has the answer once it clears the amount
        EditText amount = activity.findViewById(R.id.et_amount);
        await(() -> standIn.api.state.fundRecords.size() == 1 && amount.getText().length() == 0);
        // 0.1 and the fee, 1 USDT in BTC (0.00001667)
        assertEquals(0, new BigDecimal("0.39998333").compareTo(alice.balances.get("BTC")));

        // an hour's period (set through the dialog's trust switch): the next withdrawal asks nothing
        Account account = AccountManager.getInstance().getAccount();
        // The period goes onto both the stored account and the API's user record, so the app and
        // the API agree on it.
        account.setTrade_pwd_period(3600);
        account.update(account.getId());
        alice.trade_pwd_period = 3600;
        // The dialog from the last prompt is kept so the checks below can show that no newer
        // dialog appeared and that this one stays closed.
        Dialog asked = ShadowDialog.getLatestDialog();
        amount.setText("0.1");
        activity.findViewById(R.id.btn_withdraw).performClick();
        await(() -> standIn.api.state.fundRecords.size() == 2);
        assertEquals(asked, ShadowDialog.getLatestDialog());
        assertFalse(asked.isShowing());
    }
}
