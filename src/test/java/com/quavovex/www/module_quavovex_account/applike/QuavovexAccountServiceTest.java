/*
 * Tests the account service that QuavovexRouter returns, calling it from a LoginActivity while
 * StandInRule has alice signed in against standIn.api. Screen launches are read back one at a time
 * through next(), and prompts are read through ShadowDialog.getLatestDialog(). Calls that need a
 * verification code go through enterCode, which waits for standIn.api to issue the code and then
 * submits it in the dialog. Some tests change an account on standIn.api and then call
 * StartApp.signIn so that the app reloads it before the next service call.
 */
package com.quavovex.www.module_quavovex_account.applike;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.frank.www.base_library.application.BaseApplication;
import com.quavovex.stub.api.StandInState;
import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.module_quavovex_account.ui.accountdrawer.VerifyInfoActivity;
import com.quavovex.www.module_quavovex_account.ui.assetpsd.ModifyAssetPwdActivity;
import com.quavovex.www.module_quavovex_account.ui.bixhome.concise.exchange.FlashExchangeActivity;
import com.quavovex.www.module_quavovex_account.ui.login.LoginActivity;
import com.quavovex.www.module_quavovex_account.ui.note.NoteActivity;
import com.quavovex.www.module_quavovex_account.ui.safety.SafetySetActivity;
import com.quavovex.www.module_quavovex_account.ui.unbindsafe.SecurityItemUnbindStep1Activity;
import com.quavovex.www.module_quavovex_account.ui.verifyidentify.VerifyIdentifyChosedActivity;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex.StartApp;
import com.quavovex.www.quavovex_library.component.QuavovexRouter;
import com.quavovex.www.quavovex_library.component.quavovex_account.QuavovexAccountService;
import com.quavovex.www.quavovex_library.config.ValueConstant;
import com.quavovex.www.quavovex_library.model.MarketBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The account module's service as the other modules reach it (QuavovexRouter.getQuavovexAccount()). */
@RunWith(RobolectricTestRunner.class)
public class QuavovexAccountServiceTest {
    /**
     * Fetched once for each test instance through the router, and every test calls it with host as
     * the context.
     */
    private final QuavovexAccountService service = QuavovexRouter.getQuavovexAccount();
    @Rule
    public final StandInRule standIn = new StandInRule("alice");
    /**
     * A real LoginActivity is needed here: forceBindGoogle casts host to that class, and
     * isLoginPage is expected to return true for it.
     */
    private Activity host;

    @Before
    public void start() throws Exception {
        host = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private Intent next() {
        // Takes the oldest intent started from host, or returns null when none was started, so the
        // intents are consumed in the order the calls made them.
        return shadowOf(host).getNextStartedActivity();
    }

    /** Types the code into the verify dialog that shows and confirms it. */
    private void enterCode(String code) throws InterruptedException {
        // The wait ends once standIn.api has given alice a code, which happens only after the
        // dialog has asked for one; a null argument then types that issued code, and any other
        // argument is typed as given.
        StandInState.User alice = standIn.api.state.accounts.get("alice");
        await(() -> alice.verifyCode != null);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.verifyCodeView)).setText(code == null ? alice.verifyCode : code);
        // The positive button submits the typed code to the verify request.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void startersOpenTheirScreensWithTheirExtras() {
        // Every launch is read with next() right after its call, so each assertion checks the
        // intent from that call and not from an earlier one.
        service.startFalshExchangeActivity(host);
        assertEquals(FlashExchangeActivity.class.getName(), next().getComponent().getClassName());
        service.startLogin(host, "alice");
        assertEquals("alice", next().getStringExtra("account"));
        service.verifySecurityItems(host);
        assertEquals(SecurityItemUnbindStep1Activity.class.getName(), next().getComponent().getClassName());
        service.startChangeAssetPwdActivity(host); // alice has a trade password
        assertEquals(ModifyAssetPwdActivity.class.getName(), next().getComponent().getClassName());
        // Note type 1 is expected to arrive as ValueConstant.NoteType.LONG in the serializable
        // extra "type".
        service.startNote(host, 1, new MarketBean.ResultBean());
        Intent note = next();
        assertEquals(NoteActivity.class.getName(), note.getComponent().getClassName());
        assertEquals(ValueConstant.NoteType.LONG, note.getSerializableExtra("type"));
    }

    @Test
    public void realNameStepAllTakesTheBranchTheAccountCallsFor() throws Exception {
        service.realNameStepAll(host, 0, ""); // alice is verified (3)
        Intent info = next();
        assertEquals(VerifyInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(3, info.getIntExtra("status", -1));

        // Changing the account on standIn.api alone does not reach the app; signing in again
        // reloads it before the next realNameStepAll.
        standIn.api.state.accounts.get("alice").is_real_name = 0;
        StartApp.signIn(standIn.api, "alice");
        service.realNameStepAll(host, 0, "");
        assertEquals(VerifyIdentifyChosedActivity.class.getName(), next().getComponent().getClassName());

        StartApp.signIn(standIn.api, "bob"); // a child account
        service.realNameStepAll(host, 0, "");
        // For the child account no screen is opened, and the branch shows a dialog instead.
        assertNull(next());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void commonVerifyDialogHandsTheKeyOnOrTheFailure() throws Exception {
        List<Object> seen = new ArrayList<>();
        // Success is recorded as "type:key" and failure as the raw value, both into seen, so a
        // single await covers either outcome.
        service.showCommonVerifyDialog(host, false, false, false, null,
                (key, type) -> seen.add(type + ":" + key), seen::add);
        // This code differs from the issued one, so the failure callback receives the server's
        // message.
        enterCode("000000x");
        await(() -> !seen.isEmpty());
        assertEquals("Wrong verification code", seen.get(0));

        // Cleared so that index 0 holds the second dialog's result.
        seen.clear();
        service.showCommonVerifyDialog(host, false, false, false, null,
                (key, type) -> seen.add(type + ":" + key), seen::add);
        enterCode(null);
        await(() -> !seen.isEmpty());
        // alice has a phone and no authenticator: the code went to the phone (type 1)
        assertEquals("1:" + standIn.api.state.accounts.get("alice").verifyKey, seen.get(0));
        // After a successful check the dialog is dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void initGeetestHandsOnTheCaptchaAnswerOrNothingWithTheSwitchOff() throws Exception {
        List<Map<String, String>> seen = new ArrayList<>();
        service.initGeetest(host, seen::add);
        await(() -> !seen.isEmpty());
        // A solved captcha hands on a map of exactly three entries, and its geetest_seccode begins
        // with its geetest_validate value.
        assertEquals(3, seen.get(0).size());
        assertTrue(seen.get(0).get("geetest_seccode").startsWith(seen.get(0).get("geetest_validate")));

        // commit() writes synchronously, so the next initGeetest call already sees the switch off.
        BaseApplication.getContext().getSharedPreferences("function_switch", Context.MODE_PRIVATE)
                .edit().putBoolean("geetest", false).commit();
        service.initGeetest(host, seen::add);
        // With the switch off, the callback runs during the call with an empty map, which is why
        // no await comes before this check.
        assertTrue(seen.get(1).isEmpty());
    }

    @Test
    public void theEyeOpensAfterVerificationAndCloses() throws Exception {
        StandInState.User alice = standIn.api.state.accounts.get("alice");
        // Starting from 0 means the later value of 1 can only come from setEyeOpen.
        alice.showSensitive = 0;
        List<Object> seen = new ArrayList<>();
        // Both the emitted item and any error are added to seen, so the await ends on either and
        // the assertion on showSensitive decides the result.
        service.setEyeOpen(host).subscribe(seen::add, seen::add);
        enterCode(null);
        await(() -> !seen.isEmpty());
        assertEquals(1, alice.showSensitive);

        seen.clear();
        // Closing needs no code entry, and showSensitive returns to 0.
        service.setEyeClose(host).subscribe(seen::add, seen::add);
        await(() -> !seen.isEmpty());
        assertEquals(0, alice.showSensitive);
    }

    @Test
    public void forceBindGoogleShowsOnePromptLeadingToTheSecuritySettings() {
        service.forceBindGoogle((LoginActivity) host);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // A second call while the prompt is open leaves the latest dialog unchanged, so only one
        // prompt is shown.
        service.forceBindGoogle((LoginActivity) host);
        assertEquals(prompt, ShadowDialog.getLatestDialog());
        ((AlertDialog) prompt).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The navigation from the click is posted to the main looper, so the looper is idled
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SafetySetActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(service.isLoginPage(host));
    }
}
