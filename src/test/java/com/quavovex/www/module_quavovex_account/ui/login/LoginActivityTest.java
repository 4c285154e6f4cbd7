/*
 * Follows a sign-in from the account tab of MainActivity: the title opens LoginActivity, an empty
 * or wrong password is refused, and the right password signs alice in on both the app and
 * standIn.api.
 */
package com.quavovex.www.module_quavovex_account.ui.login;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.quavovex.MainActivity;
import com.quavovex.www.quavovex.MainActivityTest;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.manager.AccountManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Signing in from the main screen's account page. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void theAccountPageSignsInAndAWrongPasswordIsRefused() throws Exception {
        // The account tab shows its not-signed-in title, and clicking it starts LoginActivity.
        ActivityController<MainActivity> main = MainActivityTest.openOn(MainActivity.TAB_ACCOUNT);
        TextView title = main.get().findViewById(R.id.plainTitleView);
        assertEquals(main.get().getString(R.string.account_not_signed_in), title.getText().toString());
        title.performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

        // The started intent is reused with the account extra added, so the login screen opens
        // with "alice" filled in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.putExtra("account", "alice")).setup().get();
        EditText password = login.findViewById(R.id.et_login_password);
        // With no password entered, the refusal is a local toast shown straight away, with no
        // request made.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.account_login_empty), ShadowToast.getTextOfLatestToast());
        password.setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password reaches the server, whose message becomes the toast, and the app stays
        // signed out.
        await(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountManager.getInstance().isLogin());

        password.setText("alice-pass");
        login.findViewById(R.id.btn_login).performClick();
        // A successful sign-in finishes the login screen.
        await(login::isFinishing);
        assertEquals("10001", AccountManager.getInstance().getAccountUserID());
        // The title reads the account again only when the main screen resumes, so it is paused and
        // resumed first.
        main.pause().resume();
        assertEquals("10001", title.getText().toString());
        // On the server side, a session now belongs to alice.
        assertTrue(standIn.api.state.sessions.containsValue(standIn.api.state.accounts.get("alice")));
        main.destroy();
    }
}
