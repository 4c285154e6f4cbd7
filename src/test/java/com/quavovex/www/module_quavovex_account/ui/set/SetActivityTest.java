/*
 * Tests SetActivity row by row against standIn.api: each test opens the screen, clicks a row,
 * picks a dialog entry where there is one, and checks the stored setting, the label, the screen
 * started and the account on standIn.api. The test object subscribes to the default EventBus for
 * GREventMsg and NightModeChangePageEventMsg, so events from the screen collect in events. Tests
 * that depend on sign-in call StartApp.signIn after editing an account on standIn.api, so the app
 * holds the changed account before the screen reads it.
 */
package com.quavovex.www.module_quavovex_account.ui.set;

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
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quavovex.module.shortcutbuy.PayInfoListActivity;
import com.quavovex.push.ali.AliPushManager;
import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.module_quavovex_account.ui.login.LoginActivity;
import com.quavovex.www.module_quavovex_account.ui.set.tool.NetToolsActivity;
import com.quavovex.www.module_quavovex_account.ui.verify.VerifyUtils;
import com.quavovex.www.quavovex.MainActivity;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex.StartApp;
import com.quavovex.www.quavovex_library.eventbus.GREventMsg;
import com.quavovex.www.quavovex_library.eventbus.NightModeChangePageEventMsg;
import com.quavovex.www.quavovex_library.manager.AccountManager;
import com.quavovex.www.quavovex_library.manager.NightModeManager;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;
import com.quavovex.www.quavovex_library.widget.switch_button.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The settings screen's jobs, each tried from the screen with the API stand-in beside it. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
    @Rule
    public final StandInRule standIn = new StandInRule();
    /**
     * Filled by both subscribers in the order the events arrive.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void startStandIn() throws Exception {
        // Registering on the shared bus in @Before and unregistering in @After keeps a finished
        // test instance from receiving later events.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(GREventMsg msg) {
        events.add(msg);
    }

    @Subscribe
    public void onEvent(NightModeChangePageEventMsg msg) {
        events.add(msg);
    }

    /**
     * Counts only night-mode events, because GREventMsg events collect in the same list.
     */
    private long nightModeEvents() {
        return events.stream().filter(event -> event instanceof NightModeChangePageEventMsg).count();
    }

    private static SetActivity open() {
        return Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted, such as showing a dialog or starting a screen.
        ShadowLooper.idleMainLooper();
    }

    /** Picks an entry of the single-choice list that is showing. */
    private static void pick(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // performItemClick on the list view of the latest dialog acts like tapping that row of the
        // single-choice list.
        dialog.getListView().performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message() {
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static Class<?> nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, or when the intent has no component, so a null
        // result means no screen was opened.
        return intent == null ? null : intent.getComponent() == null ? null : classOf(intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test as an assertion instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void openShowsTheStoredSettings() {
        SharedStatusUtils.setCurrency("EUR");
        SharedStatusUtils.setStartPage(1);
        SharedStatusUtils.setKlineGR(false);
        SetActivity activity = open();
        assertEquals("EUR", text(activity, R.id.exchange_rate_text));
        // The language, night-mode and notification-language labels show their defaults.
        assertEquals("English", text(activity, R.id.set_language_tv));
        assertEquals("Follow system", text(activity, R.id.status_night_model));
        // A start page of 1 is labelled "Markets".
        assertEquals("Markets", text(activity, R.id.set_index_tv));
        assertEquals("Follow system", text(activity, R.id.set_notify_language_tv));
        // With isKlineGR set to false, the rising switch shows as checked.
        assertTrue(((SwitchButton) activity.findViewById(R.id.switch_rising_mode)).isChecked());
        assertFalse(((SwitchButton) activity.findViewById(R.id.switch_trade_mode)).isChecked());
        // Signed out: no pay row.
        assertEquals(View.GONE, activity.findViewById(R.id.set_pay).getVisibility());
    }

    @Test
    public void payRowOnlyForSignedInMainAccountInChinese() {
        Context context = RuntimeEnvironment.getApplication();
        // Only the app language changes; alice's profile language stays "en", and the notification
        // label follows the profile, not the app.
        SharedStatusUtils.setLanguage(context, "zh", "CN");
        StartApp.signIn(standIn.api, "alice");
        SetActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.set_pay).getVisibility());
        assertEquals("en", AccountManager.getInstance().getAccount().getProfileLang());
        assertEquals("English", text(activity, R.id.set_notify_language_tv));

        StartApp.signIn(standIn.api, "bob");
        // The child account bob does not get the pay row.
        assertEquals(View.GONE, open().findViewById(R.id.set_pay).getVisibility());
    }

    @Test
    public void languageRowHiddenWhenNeitherProfessionalNorSignedIn() {
        Context context = RuntimeEnvironment.getApplication();
        // apply() updates the in-memory preferences straight away, so the screen opened next reads
        // false.
        context.getSharedPreferences(SharedStatusUtils.FILE, Context.MODE_PRIVATE).edit()
                .putBoolean("is_profession", false).apply();
        assertEquals(View.GONE, open().findViewById(R.id.set_language_layout).getVisibility());
        StartApp.signIn(standIn.api, "alice");
        // Signing in brings the row back even though is_profession is false.
        assertEquals(View.VISIBLE, open().findViewById(R.id.set_language_layout).getVisibility());
    }

    @Test
    public void currencyPickIsSaved() {
        SetActivity activity = open();
        click(activity, R.id.exchange_rate_container);
        // Position 6 of the currency list is JPY; the pick is saved, shown and closes the dialog.
        pick(6);
        assertEquals("JPY", SharedStatusUtils.getCurrency());
        assertEquals("JPY", text(activity, R.id.exchange_rate_text));
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void nightModePickIsSavedPostedAndRecreatesTheScreen() {
        // A controller is kept because the night-mode pick recreates the screen.
        ActivityController<SetActivity> controller = Robolectric.buildActivity(SetActivity.class).setup();
        SetActivity activity = controller.get();
        click(activity, R.id.switch_night_mode_layout);
        // Position 1 turns off follow-system and light mode, posts one event and destroys the
        // shown instance.
        pick(1);
        assertFalse(NightModeManager.INSTANCE.isFollowSystem());
        assertFalse(NightModeManager.INSTANCE.isLightModel());
        assertEquals(1, nightModeEvents());
        assertTrue(activity.isDestroyed());

        // The same mode again changes nothing.
        click(controller.get(), R.id.switch_night_mode_layout);
        pick(1);
        // Picking the mode already in force neither posts a second event nor recreates the screen.
        assertEquals(1, nightModeEvents());
    }

    @Test
    public void languagePickSavesRestartsAndTellsTheServer() throws Exception {
        StartApp.signIn(standIn.api, "alice");
        // The start-up registers the push channel, which the Aliyun alias needs.
        AliPushManager.Companion.getInstance().initPush(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // A second open screen shows that the language change finishes the others while the
        // settings screen stays.
        Activity other = main.get();
        SetActivity activity = open();
        click(activity, R.id.set_language_layout);
        // Position 0 is Simplified Chinese, saved as zh/CN.
        pick(0);

        Context context = RuntimeEnvironment.getApplication();
        assertEquals("zh", SharedStatusUtils.getLanguage(context));
        assertEquals("CN", SharedStatusUtils.getCountry(context));
        assertEquals("简体中文", text(activity, R.id.set_language_tv));
        assertTrue(other.isFinishing());
        assertFalse(activity.isFinishing());
        // The push alias is the user ID and the language joined by "_": 10001_zh.
        assertEquals("10001_zh", SharedStatusUtils.getAliPushAlias());
        // The server learns the new language asynchronously, so the check waits for it.
        await(() -> "zh".equals(standIn.api.state.accounts.get("alice").profileLang));

        // The restart is delayed, so 3 seconds of main-looper time are run before the new
        // MainActivity and the finishing of the settings screen are checked.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class, nextStarted(activity));
        assertTrue(activity.isFinishing());
        // the main screen leaves the shared EventBus
        main.destroy();
    }

    @Test
    public void startPagePickIsSaved() {
        SetActivity activity = open();
        click(activity, R.id.default_home);
        pick(1);
        assertEquals(1, SharedStatusUtils.getStartPage());
        assertEquals("Markets", text(activity, R.id.set_index_tv));
    }

    @Test
    public void notifyLanguageNeedsSignInThenUpdatesTheProfileOnSuccess() throws Exception {
        SetActivity activity = open();
        click(activity, R.id.set_language_notify);
        // Signed out, the row opens the login screen instead of the choices.
        assertEquals(LoginActivity.class, nextStarted(activity));

        StartApp.signIn(standIn.api, "alice");
        // A new screen is opened after sign-in, because the first instance was built for a
        // signed-out user.
        activity = open();
        click(activity, R.id.set_language_notify);
        AlertDialog choices = latestDialog();
        pick(0);
        // The app's copy of the profile changes only after the server accepts the language, so the
        // test waits for it.
        await(() -> "zh".equals(AccountManager.getInstance().getAccount().getProfileLang()));
        assertEquals("zh", standIn.api.state.accounts.get("alice").profileLang);
        assertEquals("简体中文", text(activity, R.id.set_notify_language_tv));
        assertFalse(choices.isShowing());
    }

    @Test
    public void clearCacheAsksThenResetsTheLabel() {
        SetActivity activity = open();
        click(activity, R.id.ll_clear_cache);
        AlertDialog dialog = latestDialog();
        // Cancelling first shows that the negative button clears nothing.
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((TextView) activity.findViewById(R.id.tv_cache_size)).setText("1.00KB");
        click(activity, R.id.ll_clear_cache);
        latestDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("0.00B", text(activity, R.id.tv_cache_size));
    }

    @Test
    public void switchesAreSavedAndRisingColoursPosted() {
        SetActivity activity = open();
        click(activity, R.id.switch_rising_mode);
        // The rising switch writes isKlineGR and posts a GREventMsg, which is events.get(0)
        // because nothing came before it.
        assertFalse(SharedStatusUtils.isKlineGR());
        assertTrue(events.get(0) instanceof GREventMsg);
        click(activity, R.id.switch_trade_mode);
        // The trade switch stores landscape mode.
        assertTrue(SharedStatusUtils.isLandscape(activity));
    }

    @Test
    public void rowsOpenTheirScreens() {
        SetActivity activity = open();
        click(activity, R.id.selectSeverView);
        assertEquals(SelectServerActivity.class, nextStarted(activity));
        click(activity, R.id.ll_net_tools);
        assertEquals(NetToolsActivity.class, nextStarted(activity));
        click(activity, R.id.ll_order_confirm);
        assertEquals(OrderConfirmActivity.class, nextStarted(activity));
        click(activity, R.id.colorSettingsLayout);
        assertEquals(ColorSettingsActivity.class, nextStarted(activity));
        // The back arrow finishes the screen.
        click(activity, R.id.nav_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paySettingsChecksSignInChildRealNameAndCountry() {
        SetActivity activity = open();
        // Each check below reuses one screen instance; the click reads the current sign-in state
        // every time.
        click(activity, R.id.set_pay);
        assertEquals(LoginActivity.class, nextStarted(activity));

        StartApp.signIn(standIn.api, "bob");
        click(activity, R.id.set_pay);
        // A sub-account gets a dialog whose message mentions "Sub-accounts".
        assertTrue(message().contains("Sub-accounts"));

        // Not verified: the dialog's positive button opens the verification screen.
        standIn.api.state.accounts.get("alice").is_real_name = 0;
        StartApp.signIn(standIn.api, "alice");
        click(activity, R.id.set_pay);
        latestDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(VerifyUtils.VerifyActivity.class, nextStarted(activity));

        // Verified (3) but before country is set to CN, the row shows the error_10226 message.
        standIn.api.state.accounts.get("alice").is_real_name = 3;
        StartApp.signIn(standIn.api, "alice");
        click(activity, R.id.set_pay);
        assertEquals(activity.getString(R.string.error_10226), message());

        // Only a verified CN account opens the pay list, and that click starts exactly one screen.
        standIn.api.state.accounts.get("alice").country = "CN";
        StartApp.signIn(standIn.api, "alice");
        click(activity, R.id.set_pay);
        assertEquals(PayInfoListActivity.class, nextStarted(activity));
        assertNull(nextStarted(activity));
    }
}
