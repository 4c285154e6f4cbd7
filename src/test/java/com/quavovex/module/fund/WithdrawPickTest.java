/*
 * Checks that tapping BTC in either coin picker, each opened with intent_type 1331, starts
 * WithdrawActivityV2 with coinSymbol BTC. The pick helper builds the picker, lays it out so its
 * rows get view holders, taps one row and returns the intent it started. The test runs the helper
 * once per picker type.
 */
package com.quavovex.module.fund;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavovex.module.fund.rowcoinoption.ROWCoinOptionActivity;
import com.quavovex.module.fund.withdraw.WithdrawActivityV2;
import com.quavovex.module.fund.withdrawoption.WithdrawCoinOptionActivity;
import com.quavovex.www.quavovex.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A withdraw picked from a coin picker (mode 1331), signed in as alice (BTC 0.5). */
@RunWith(RobolectricTestRunner.class)
public class WithdrawPickTest {
    @Rule
    public final StandInRule standIn = new StandInRule("alice");

    /** Opens the picker without a track page, taps its row at the position; the intent it starts. */
    private static Intent pick(Class<? extends Activity> type, int position) throws InterruptedException {
        Activity picker = Robolectric.buildActivity(type, new Intent().putExtra("intent_type", 1331)).setup().get();
        RecyclerView list = picker.findViewById(R.id.row_coin_rv);
        // The count must pass 2, the header plus at least one coin, before the row at the given
        // position can exist.
        await(() -> list.getAdapter().getItemCount() > 2);
        View root = picker.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent[] opened = new Intent[1];
        // getNextStartedActivity takes the next intent off the application's queue and returns
        // null until one is there; the array carries it out of the lambda.
        await(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return opened[0];
    }

    @Test
    public void pickedCoinOpensTheWithdrawScreen() throws Exception {
        // the A-Z list: header, BTC; the withdraw list: header, its title, BTC
        for (Intent opened : new Intent[]{pick(ROWCoinOptionActivity.class, 1), pick(WithdrawCoinOptionActivity.class, 2)}) {
            assertEquals(WithdrawActivityV2.class.getName(), opened.getComponent().getClassName());
            assertEquals("BTC", opened.getStringExtra("coinSymbol"));
        }
    }
}
