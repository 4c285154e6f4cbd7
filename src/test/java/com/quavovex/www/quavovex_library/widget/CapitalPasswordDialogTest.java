package com.quavovex.www.quavovex_library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quavovex.stub.api.StandInState;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.db.Account;
import com.quavovex.www.quavovex_library.manager.AccountManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.verify.CapitalPasswordConsumer;

/** The fund-password dialog's "trust this device" period, set through the verified code. */
@RunWith(RobolectricTestRunner.class)
public class CapitalPasswordDialogTest {
    @Rule
    public final StandInRule standIn = new StandInRule("alice");

    @Test
    public void aVerifiedCodeSetsTheTenYearPeriodAndChecksTheBox() throws Exception {
        StandInState.User alice = standIn.api.state.accounts.get("alice");
        alice.verifyCode = "123456";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CapitalPasswordDialog dialog = new CapitalPasswordDialog(activity);
        dialog.showNoConfirm(true);
        dialog.showDialog();
        assertFalse(dialog.trustDeviceWidget.getCheckBox().isChecked());

        Account account = AccountManager.getInstance().getAccount();
        new CapitalPasswordConsumer(dialog, true, account).accept("123456", 2);
        StandInRule.await(() -> !dialog.isShow());

        assertEquals(3.1536E8, alice.trade_pwd_period, 0);
        assertTrue(dialog.trustDeviceWidget.getCheckBox().isChecked());
        assertEquals(3.1536E8, AccountManager.getInstance().getAccount().getTrade_pwd_period(), 0);
        assertFalse(dialog.isShow());
    }
}
