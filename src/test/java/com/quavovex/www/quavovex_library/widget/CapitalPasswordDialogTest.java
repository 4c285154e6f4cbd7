package com.quavovex.www.quavovex_library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quavovex.stub.api.ApiStandIn;
import com.quavovex.stub.api.StandInState;
import com.quavovex.www.quavovex.StartApp;
import com.quavovex.www.quavovex_library.db.Account;
import com.quavovex.www.quavovex_library.manager.AccountManager;
import com.quavovex.www.quavovex_library.network.domain.DynamicDomain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.verify.CapitalPasswordConsumer;

/** The fund-password dialog's "trust this device" period, set through the verified code. */
@RunWith(RobolectricTestRunner.class)
public class CapitalPasswordDialogTest {
    private ApiStandIn api;

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void aVerifiedCodeSetsTheTenYearPeriodAndChecksTheBox() throws Exception {
        api = ApiStandIn.start();
        DynamicDomain.saveDynamicDomain(api.url());
        StartApp.signIn(api, "alice");
        StandInState.User alice = api.state.accounts.get("alice");
        alice.verifyCode = "123456";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CapitalPasswordDialog dialog = new CapitalPasswordDialog(activity);
        dialog.showNoConfirm(true);
        dialog.showDialog();
        assertFalse(dialog.trustDeviceWidget.getCheckBox().isChecked());

        Account account = AccountManager.getInstance().getAccount();
        new CapitalPasswordConsumer(dialog, true, account).accept("123456", 2);
        for (int i = 0; i < 500 && dialog.isShow(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(3.1536E8, alice.trade_pwd_period, 0);
        assertTrue(dialog.trustDeviceWidget.getCheckBox().isChecked());
        assertEquals(3.1536E8, AccountManager.getInstance().getAccount().getTrade_pwd_period(), 0);
        assertFalse(dialog.isShow());
    }
}
