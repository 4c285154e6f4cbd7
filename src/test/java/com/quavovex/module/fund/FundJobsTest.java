package com.quavovex.module.fund;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovex.module.fund.recharge.RechargeActivity;
import com.quavovex.module.fund.rowcoinoption.ROWCoinOptionActivity;
import com.quavovex.module.fund.withdrawoption.WithdrawCoinOptionActivity;
import com.quavovex.module.fund.widget.DepositAndWithdrawLayout;
import com.quavovex.module.fund.withdraw.WithdrawActivityV2;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex.StartApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** The fund module's jobs against the API stand-in, signed in as alice (10000 USDT). */
@RunWith(RobolectricTestRunner.class)
public class FundJobsTest {
    @Rule
    public final StandInRule standIn = new StandInRule("alice");

    /** Opens a coin picker in the mode, its coins loaded from the stand-in (alice: BTC 0.5, ETH 0, USDT 10000). */
    private static <T extends Activity> T picker(Class<T> type, int mode) throws InterruptedException {
        // The mode travels as the intent_type extra, and setup drives the activity through create,
        // start and resume.
        T activity = Robolectric.buildActivity(type, new Intent().putExtra("intent_type", mode)).setup().get();
        RecyclerView list = activity.findViewById(R.id.row_coin_rv);
        // More than two items means coins have arrived, since the header and title rows alone make
        // two, as the withdraw test's count shows.
        await(() -> list.getAdapter().getItemCount() > 2);
        return activity;
    }

    /** Lays the list out and taps its row at the position. */
    private static void tap(Activity activity, int listId, int position) {
        View root = activity.getWindow().getDecorView();
        // Robolectric does not lay views out on its own, and RecyclerView creates view holders
        // only during layout, so without this findViewHolderForAdapterPosition would return null.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void search(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.search_edit)).setText(text);
    }

    @Test
    public void coinPickerSearchesAndReturnsThePickedCoin() throws Exception {
        ROWCoinOptionActivity picker = picker(ROWCoinOptionActivity.class, 1120);
        // A search hides the main list container and shows matches in a separate list; "us"
        // matches USDT alone.
        search(picker, "us");
        assertEquals(View.GONE, picker.findViewById(R.id.cl_rv_container).getVisibility());
        assertEquals(1, ((RecyclerView) picker.findViewById(R.id.row_coin_searched_rv)).getAdapter().getItemCount());
        // Whitespace alone counts as no search and brings the full list back.
        search(picker, "  ");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.cl_rv_container).getVisibility());
        search(picker, "us");
        tap(picker, R.id.row_coin_searched_rv, 0);
        Intent result = shadowOf(picker).getResultIntent();
        // A picked coin comes back as result code 200 with its symbol and its position in the
        // searched list, and the picker finishes.
        assertEquals(200, shadowOf(picker).getResultCode());
        assertEquals("USDT", result.getStringExtra("symbol"));
        assertEquals(0, result.getIntExtra("position", -1));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void depositPickerOpensTheDepositAndRemembersTheCoin() throws Exception {
        ROWCoinOptionActivity picker = picker(ROWCoinOptionActivity.class, 1231);
        // In mode 1231, tapping row 1 (BTC here) opens the deposit screen at once instead of
        // returning a result, and adds the coin as a chip in the history row.
        tap(picker, R.id.row_coin_rv, 1);
        Intent deposit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), deposit.getComponent().getClassName());
        assertEquals("BTC", deposit.getStringExtra("symbol"));
        ViewGroup history = picker.findViewById(R.id.fl_history_coin);
        assertEquals(1, history.getChildCount());
        // Tapping the remembered chip opens the deposit screen for the same coin again.
        history.getChildAt(0).performClick();
        assertEquals("BTC", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("symbol"));
    }

    @Test
    public void withdrawPickerListsCoinsWithABalanceAndFindsTheOthers() throws Exception {
        WithdrawCoinOptionActivity picker = picker(WithdrawCoinOptionActivity.class, 1120);
        // header, the "Coins" title, BTC and USDT: ETH has no balance
        assertEquals(4, ((RecyclerView) picker.findViewById(R.id.row_coin_rv)).getAdapter().getItemCount());
        // A lone space leaves the full list showing, as in the search test.
        search(picker, " ");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.cl_rv_container).getVisibility());
        // ETH is left out of the list for having no balance, yet search still finds it and it can
        // be picked.
        search(picker, "eth");
        tap(picker, R.id.row_coin_searched_rv, 1);
        assertEquals(200, shadowOf(picker).getResultCode());
        assertEquals("ETH", shadowOf(picker).getResultIntent().getStringExtra("symbol"));
    }

    @Test
    public void pickersRefuseChildAccountsWithTheForbidDialog() throws Exception {
        // bob is a child account, so both entry points refuse: start shows the forbid dialog and
        // startRecharge opens nothing.
        StartApp.signIn(standIn.api, "bob");
        Activity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        ROWCoinOptionActivity.start(host, 1231, null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(host.getString(R.string.tip_not_supported_for_subaccount), message.getText().toString());
        WithdrawCoinOptionActivity.startRecharge(host, 0, null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private BigDecimal usdt() {
        return standIn.api.state.accounts.get("alice").balances.get("USDT");
    }

    @Test
    public void withdrawOpensAfterTheTransferCheckAndSendsACheckedForm() throws Exception {
        // The static start runs the transfer check first and only then opens the withdraw screen,
        // so the test waits for the started intent and builds the activity from it.
        WithdrawActivityV2.Companion.start(RuntimeEnvironment.getApplication(), "USDT", "USDT", "10000", "72000",
                "10000", "0", 0, 12, com.quavovex.www.quavovex_library.utils.ShenCeUtils.TrackPage.UNKNOWN_PAGE);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] opened = new Intent[1];
        await(() -> (opened[0] = app.getNextStartedActivity()) != null);
        assertNotNull(opened[0]);
        // alice is real-name verified, so transfers to other users are open (state 2)
        assertEquals(2, opened[0].getIntExtra("transferInnerState", 0));

        WithdrawActivityV2 activity = Robolectric.buildActivity(WithdrawActivityV2.class, opened[0]).setup().get();
        TextView available = activity.findViewById(R.id.tv_available);
        // The available balance loads asynchronously, so the form is filled only once it shows.
        await(() -> available.getText().length() > 0);
        EditText address = activity.findViewById(R.id.et_address);
        EditText amount = activity.findViewById(R.id.et_amount);

        // more than the balance less the fee (1 USDT): refused before any request
        address.setText("addr-1");
        amount.setText("10000");
        activity.findViewById(R.id.btn_withdraw).performClick();
        assertEquals(activity.getString(R.string.withdraw_balance_not_enough), ShadowToast.getTextOfLatestToast());
        // below the least amount (10 USDT)
        amount.setText("5");
        activity.findViewById(R.id.btn_withdraw).performClick();
        assertEquals(activity.getString(R.string.withdraw_amount_below_min), ShadowToast.getTextOfLatestToast());
        // Neither refused attempt changed the balance.
        assertEquals(0, new BigDecimal("10000").compareTo(usdt()));

        // A valid amount leads to the fund password dialog; confirming it sends the form.
        amount.setText("100");
        activity.findViewById(R.id.btn_withdraw).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_input_password)).setText("alice-fund");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        await(() -> usdt().compareTo(new BigDecimal("10000")) != 0);
        // 10000 less the 100 sent and the 1 USDT fee leaves 9899.
        assertEquals(0, new BigDecimal("9899").compareTo(usdt()));
    }

    @Test
    public void depositAndWithdrawBarFollowsTheCoinsFlags() {
        DepositAndWithdrawLayout bar = new DepositAndWithdrawLayout(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        // With this data the withdraw button shows the pause message as a toast, while the deposit
        // button opens the deposit screen for ETH.
        bar.setData(1, 0, "Withdrawals of ETH are paused", "ETH", 12, 0, "1", "7", "1", "0");
        bar.findViewById(R.id.rowrecord_funds_tv).performClick();
        assertEquals("Withdrawals of ETH are paused", ShadowToast.getTextOfLatestToast());
        bar.findViewById(R.id.rowrecord_recharge_tv).performClick();
        Intent deposit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), deposit.getComponent().getClassName());
        assertEquals("ETH", deposit.getStringExtra("symbol"));
    }
}
