/*
 * Robolectric tests of UnBindPhoneActivity against the API from StandInRule, which is built with
 * the account name alice. Before each test a new activity is driven through setup, and after each
 * test it is destroyed. The tests read and write fields on alice's server-side record: verifyCode
 * for the code the server holds and is_bind_phone for the binding. Requests finish asynchronously,
 * so results are polled with await rather than checked at once.
 */
package com.quavovex.www.module_quavovex_account.ui.unbindphone;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.quavovex.stub.api.StandInState;
import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.quavovex.StandInRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Unbinding the phone: the code comes by a voice call, and goes in with the captcha. */
@RunWith(RobolectricTestRunner.class)
public class UnBindPhoneActivityTest {
    @Rule
    public final StandInRule standIn = new StandInRule("alice");
    private StandInState.User alice;
    private ActivityController<UnBindPhoneActivity> controller;
    private UnBindPhoneActivity activity;

    @Before
    public void start() throws Exception {
        // The server's record for alice. Writing verifyCode here sets the code the server will
        // accept without asking for one.
        alice = standIn.api.state.accounts.get("alice");
        controller = Robolectric.buildActivity(UnBindPhoneActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        // Destroying the controller ends the activity, so it does not carry over into the next
        // test.
        controller.destroy();
    }

    @Test
    public void theVoiceCodeCallsTheAccountsPhone() throws Exception {
        activity.findViewById(R.id.tv_voice_code).performClick();
        String calling = activity.getString(R.string.voice_code_calling);
        // The calling toast is matched against the resource string and polled, because the request
        // returns later.
        await(() -> calling.equals(ShadowToast.getTextOfLatestToast()));
        // After the call, the server holds a code for alice.
        assertNotNull(alice.verifyCode);
    }

    @Test
    public void thePhoneIsUnboundWithTheCodeSentAndKeptWithAWrongOne() throws Exception {
        alice.verifyCode = "123456";
        EditText code = activity.findViewById(R.id.et_code);
        code.setText("654321");
        activity.findViewById(R.id.tv_submit).performClick();
        // A wrong code gives this error toast, and the binding stays at 1.
        await(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, alice.is_bind_phone);
        code.setText("123456");
        activity.findViewById(R.id.tv_submit).performClick();
        // With the matching code the server clears the binding to 0, and the screen then finishes.
        await(() -> alice.is_bind_phone == 0);
        await(activity::isFinishing);
    }
}
