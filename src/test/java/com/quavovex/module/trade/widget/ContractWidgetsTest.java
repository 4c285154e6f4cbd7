/*
 * Builds two trade widgets on a bare AppCompatActivity and checks their view state under
 * Robolectric. The price input test switches from bbo to an editable price, counts change
 * callbacks and works the notice dialog that the switch shows. The menu test writes a sort rule
 * into shared preferences and shows the position popup. It then checks the popup's sort icon and
 * the window dimming it applies and removes.
 */
package com.quavovex.module.trade.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovex.module.trade.R;
import com.quavovex.module.trade.contract_coin.widget.CPopPriceInputCheckView2;
import com.quavovex.module.trade.widget.popup.ContractRepoMenuPopupWindow;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;
import com.quavovex.www.quavovex_library.shared.SharedUserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The contract price input with its limit-price notice, and the position menu. */
@RunWith(RobolectricTestRunner.class)
public class ContractWidgetsTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void priceModeSwitchShowsTheNoticeUntilToldNotTo() {
        CPopPriceInputCheckView2 view = new CPopPriceInputCheckView2(activity);
        // A counter in an array, so the listener lambda can increment it.
        int[] changes = new int[1];
        view.setMCheckChangeListener(data -> changes[0]++);
        View market = view.findViewById(R.id.c_tv_price_market);
        CheckBox bbo = view.findViewById(R.id.cb_bbo);
        // Starts in bbo mode: the market label is shown and the edit field hidden.
        assertEquals(View.VISIBLE, market.getVisibility());
        assertEquals(View.GONE, view.editView().getVisibility());

        bbo.setChecked(false);
        // Runs any work the check change posted before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, market.getVisibility());
        assertEquals(View.VISIBLE, view.editView().getVisibility());
        // Exactly one change callback for the one toggle.
        assertEquals(1, changes[0]);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());

        ((CheckBox) notice.findViewById(R.id.notShowCheckbox)).setChecked(true);
        assertFalse(SharedUserUtils.isStopProfitLossLimitPriceNotify(activity));
        notice.findViewById(R.id.dialog_one_get_it).performClick();
        assertFalse(notice.isShowing());

        // After two setPrice calls the latest dialog is still the same notice, so neither call
        // opened another, and the field holds the second price.
        view.setPrice("61000", true);
        view.setPrice("62000", false);
        assertSame(notice, ShadowDialog.getLatestDialog());
        assertEquals("62000", view.editView().getText().toString());
    }

    @Test
    public void positionMenuShowsTheSortRuleIcon() {
        // Written with commit before the popup is built, so the value is in place when the popup
        // reads it.
        activity.getSharedPreferences(SharedStatusUtils.FILE, 0).edit().putInt("hold_repo_sort_rule", 2).commit();
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        ContractRepoMenuPopupWindow menu = new ContractRepoMenuPopupWindow(activity);
        menu.show(anchor);
        TextView sort = menu.fl_hold_repo_sort.findViewById(R.id.tv_hold_repo_sort);
        // Index 2 of getCompoundDrawables is the right-hand drawable.
        assertEquals(R.drawable.ic_sort_down, shadowOf(sort.getCompoundDrawables()[2]).getCreatedFromResId());
        // The popup dims the activity's window to 0.6 while shown, and dismiss puts it back to 1.
        assertEquals(0.6f, activity.getWindow().getAttributes().alpha, 0.001f);
        assertNotSame(null, menu.tv_one_key_close_repo);
        menu.dismiss();
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);
    }
}
