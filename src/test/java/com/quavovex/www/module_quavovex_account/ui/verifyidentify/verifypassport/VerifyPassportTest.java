/*
 * Drives the identity verification screens, from the document chooser through steps two to four to
 * the done screen, as a user taps them, and checks the stored objects and alice's kyc record.
 * switches writes the function_switch preferences that turn liveness on or off; geetest is always
 * off. pickPhoto answers a step's image chooser with a fresh JPEG. next waits for a step's button
 * to become enabled, taps it and checks which screen it started. submit polls past intents that
 * name no component. With liveness on, the flow goes through the scanner licence and the face
 * detector; with it off, photos go straight to upload.
 */
package com.quavovex.www.module_quavovex_account.ui.verifyidentify.verifypassport;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.module_quavovex_account.model.PassPortInfoBean;
import com.quavovex.www.module_quavovex_account.ui.login.LoginActivity;
import com.quavovex.www.module_quavovex_account.ui.verifyidentify.VerifyIdentifyChosedActivity;
import com.quavovex.www.module_quavovex_account.ui.verifyidentify.verifycard.done.VerifyDoneActivity;
import com.quavovex.www.module_quavovex_account.ui.verifyidentify.verifypassport.four.KycAliveDetectorActivity;
import com.quavovex.www.module_quavovex_account.ui.verifyidentify.verifypassport.four.VerifyPassportFourActivity;
import com.quavovex.www.module_quavovex_account.ui.verifyidentify.verifypassport.three.VerifyPassportThreeActivity;
import com.quavovex.www.module_quavovex_account.ui.verifyidentify.verifypassport.two.VerifyPassportTwoActivity;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex.StartApp;
import com.quavovex.www.quavovex_library.component.QuavovexRouter;
import com.frank.www.base_library.utils.FileUtils;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The passport steps two to four, walked as a user does, with the API stand-in beside them. */
@RunWith(RobolectricTestRunner.class)
public class VerifyPassportTest {
    @Rule
    public final StandInRule standIn = new StandInRule();
    private final Context context = RuntimeEnvironment.getApplication();

    private void switches(boolean liveness) {
        // commit writes at once, so the screen opened next already sees these values.
        context.getSharedPreferences("function_switch", Context.MODE_PRIVATE).edit()
                .putBoolean("aai_liveness", liveness).putBoolean("geetest", false).commit();
    }

    private <T extends FragmentActivity> T open(Class<T> type, Intent extras) {
        // The extras are copied onto an intent that names the screen's class.
        return Robolectric.buildActivity(type, new Intent(context, type).putExtras(extras)).setup().get();
    }

    private static Intent extras(boolean cn) {
        // Shared extras for the passport steps; is_cn is the one that varies between tests.
        return new Intent().putExtra("param", new PassPortInfoBean("Ann", "Lee", "P123", "US", "2"))
                .putExtra("is_cn", cn).putExtra("countryCode", "US").putExtra("countryName", "United States");
    }

    /** Taps the picture, answers the screen it opens with a photo file. */
    private void pickPhoto(Activity activity, boolean fromList) throws Exception {
        activity.findViewById(R.id.iv_card).performClick();
        // Idling lets the chooser dialog appear before it is read.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // fromList taps list row 1; otherwise the dialog's positive button is tapped, the way used
        // on step four with liveness on.
        if (fromList) {
            dialog.getListView().performItemClick(null, 1, 1);
        } else {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        ShadowLooper.idleMainLooper();
        // nanoTime gives each call its own file, so one pick never overwrites another.
        File photo = new File(context.getCacheDir(), "photo_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The chooser's request for a result is answered with the photo's Uri.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private static Intent next(Activity activity, int button, Class<?> type) throws InterruptedException {
        // The button turns on only after the upload finishes, so it is polled.
        await(() -> activity.findViewById(button).isEnabled());
        activity.findViewById(button).performClick();
        // This takes the intent off the queue, so later reads see only what follows it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Submits step four and waits for the screen it opens; an intent without a component is passed over. */
    private static void submit(VerifyPassportFourActivity four) throws InterruptedException {
        four.findViewById(R.id.btn_submit).performClick();
        await(() -> {
            Intent started = shadowOf(four).peekNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                shadowOf(four).getNextStartedActivity();
            }
            // The intent that names a component stays queued, so the caller can still read it with
            // getNextStartedActivity.
            return started != null && started.getComponent() != null;
        });
    }

    @Test
    public void stepTwoUploadsTheFrontAndHandsItOn() throws Exception {
        switches(false);
        StartApp.signIn(standIn.api, "alice");
        VerifyPassportTwoActivity two = open(VerifyPassportTwoActivity.class, extras(false));
        // Running the main looper 300 ms ahead lets the delayed kyc_guide fragment be added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotNull(two.getSupportFragmentManager().findFragmentByTag("kyc_guide"));
        assertFalse(two.findViewById(R.id.btn_next_two).isEnabled());
        pickPhoto(two, true);
        Intent three = next(two, R.id.btn_next_two, VerifyPassportThreeActivity.class);
        // The front picture's storage key, under the extra name the code uses.
        String key = three.getStringExtra("identity_frond_side");
        assertTrue(key.startsWith("kycdata/quavovex"));
        assertTrue(standIn.api.state.objects.get(key).length > 0);
        assertEquals(key, ((PassPortInfoBean) three.getParcelableExtra("param")).getIdentity_frond_side());
        // The local copy's path is also passed on, and it exists as a file.
        assertTrue(new File(three.getStringExtra("imgPath")).isFile());
        assertEquals("US", three.getStringExtra("countryCode"));
    }

    @Test
    public void stepTwoFailedUploadShowsServerBusy() throws Exception {
        switches(false);
        // Unlike the test above, nobody is signed in here, and the pick ends in the server busy
        // toast.
        VerifyPassportTwoActivity two = open(VerifyPassportTwoActivity.class, extras(false));
        pickPhoto(two, true);
        await(() -> "The server is busy, please try again later".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(two.findViewById(R.id.btn_next_two).isEnabled());
    }

    @Test
    public void aPictureThatCannotBeSavedClosesTheSpinnerOnStepsThreeAndTwo() throws Exception {
        switches(false);
        // The folder's path is taken by a plain file before either screen is opened.
        assertTrue(new File(FileUtils.getExternalFilesDir(), "quavovex").createNewFile()); // no folder for the copy
        Intent extras = extras(false).putExtra("id_type", 2);
        for (Class<? extends FragmentActivity> type : Arrays.asList(VerifyPassportThreeActivity.class, VerifyPassportTwoActivity.class)) {
            // Clearing toasts stops the previous loop's toast from satisfying this await.
            ShadowToast.reset();
            pickPhoto(open(type, extras), true);
            // The spinner is taken right after the pick, so the test can check it closed.
            Dialog spinner = ShadowDialog.getLatestDialog();
            await(() -> "Please try again".equals(ShadowToast.getTextOfLatestToast()), 10);
            assertFalse(spinner.isShowing());
        }
    }

    @Test
    public void stepTwoQualityCheckNeedsADocumentTypeAndShowsTheRefusedLicence() throws Exception {
        switches(true);
        StartApp.signIn(standIn.api, "alice");
        VerifyPassportTwoActivity two = open(VerifyPassportTwoActivity.class, extras(false));
        two.findViewById(R.id.iv_card).performClick();
        // With liveness on, tapping the picture before choosing a document type gives this toast.
        assertEquals("Please select a valid document", ShadowToast.getTextOfLatestToast());
        two.findViewById(R.id.radioButton3).performClick();
        two.findViewById(R.id.iv_card).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The scanner's licence is refused, so no photo screen is started for a result.
        await(() -> "The document scanner's licence was refused".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(two).peekNextStartedActivityForResult());
    }

    /** Walks the steps from the first one to the done screen on the picker path (a Chinese ID card) and back. */
    @Test
    public void chosenDocumentWalksThePickerPathToTheDoneScreenAndBack() throws Exception {
        switches(true);
        // alice is set as not yet verified, so the router starts the flow at the document chooser.
        standIn.api.state.accounts.get("alice").is_real_name = 0;
        StartApp.signIn(standIn.api, "alice");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> backs = new ArrayList<>();
        // backs collects what the flow reports back; LoginActivity is the screen opened at the
        // end.
        QuavovexRouter.getQuavovexAccount().realNameStepAll(host, 0, "", backs::add, (Class) LoginActivity.class);
        // The chooser is opened with the intent the host started.
        VerifyIdentifyChosedActivity first = open(VerifyIdentifyChosedActivity.class, shadowOf(host).getNextStartedActivity());
        first.findViewById(R.id.rb_id_card).performClick();
        ((EditText) first.findViewById(R.id.et_first_name)).setText("Mei");
        ((EditText) first.findViewById(R.id.et_second_name)).setText("Wang");
        first.findViewById(R.id.btn_next).performClick();
        // The identity field is still empty, so the chooser complains and starts nothing.
        assertEquals("Please fill in every field", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(first).peekNextStartedActivity());
        ((EditText) first.findViewById(R.id.et_identity)).setText("110101199001011234");
        Intent extras = next(first, R.id.btn_next, VerifyPassportTwoActivity.class);
        // Choosing the ID card sends is_cn as true.
        assertTrue(extras.getBooleanExtra("is_cn", false));

        VerifyPassportTwoActivity two = open(VerifyPassportTwoActivity.class, extras);
        pickPhoto(two, true);
        VerifyPassportThreeActivity three = open(VerifyPassportThreeActivity.class, next(two, R.id.btn_next_two, VerifyPassportThreeActivity.class));
        pickPhoto(three, true);
        // The camera permission is granted before the face step starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        KycAliveDetectorActivity face = open(KycAliveDetectorActivity.class, next(three, R.id.btn_next_three, KycAliveDetectorActivity.class));
        // The detector screen is answered with RESULT_OK and an empty intent, and the face step
        // then starts step four.
        shadowOf(face).receiveResult(shadowOf(face).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        VerifyPassportFourActivity four = open(VerifyPassportFourActivity.class, shadowOf(face).getNextStartedActivity());
        pickPhoto(four, false);
        await(() -> four.findViewById(R.id.btn_submit).isEnabled());
        submit(four);
        Map<String, Object> kyc = standIn.api.state.accounts.get("alice").kyc;
        // The kyc record holds the chooser's names and number, with country "CN" and type "1" on
        // this path.
        assertEquals(Arrays.asList("Mei", "Wang", "110101199001011234", "CN", "1"),
                Arrays.asList(kyc.get("first_name"), kyc.get("real_name"), kyc.get("identity"), kyc.get("country"), kyc.get("type")));

        VerifyDoneActivity done = open(VerifyDoneActivity.class, shadowOf(four).getNextStartedActivity());
        assertEquals("Your documents were handed in", ((TextView) done.findViewById(R.id.tv_outcome)).getText().toString());
        done.findViewById(R.id.btn_back).performClick();
        // The back button reports "sucess", spelled as in the code.
        assertEquals(Collections.singletonList("sucess"), backs);
        assertEquals(LoginActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        // The done screen opens LoginActivity and then finishes.
        assertTrue(done.isFinishing());
    }

    @Test
    public void stepThreeUploadsTheBackAndHandsBothOn() throws Exception {
        switches(false);
        StartApp.signIn(standIn.api, "alice");
        // The extras stand for what step two passes on: the front key and its local path.
        Intent extras = extras(false).putExtra("id_type", 2).putExtra("identity_frond_side", "kycdata/front.jpg")
                .putExtra("imgPath", "/front.jpg");
        VerifyPassportThreeActivity three = open(VerifyPassportThreeActivity.class, extras);
        pickPhoto(three, true);
        Intent four = next(three, R.id.btn_next_three, VerifyPassportFourActivity.class);
        String back = four.getStringExtra("identity_other_side");
        assertNotNull(standIn.api.state.objects.get(back));
        assertEquals("kycdata/front.jpg", four.getStringExtra("identity_frond_side"));
        assertEquals("/front.jpg", four.getStringExtra("imgPath"));
        // id_type is carried through unchanged to step four.
        assertEquals(2, four.getIntExtra("id_type", 0));
    }

    @Test
    public void stepFourSubmitsTheKycRecord() throws Exception {
        switches(false);
        StartApp.signIn(standIn.api, "alice");
        // The front object is put in storage beforehand, so the key the record names exists.
        standIn.api.state.objects.put("kycdata/front.jpg", new byte[]{1});
        PassPortInfoBean bean = new PassPortInfoBean("Ann", "Lee", "P123", "US", "2");
        bean.setIdentity_frond_side("kycdata/front.jpg");
        VerifyPassportFourActivity four = open(VerifyPassportFourActivity.class, extras(true).putExtra("param", bean));
        pickPhoto(four, true);
        await(() -> four.findViewById(R.id.btn_submit).isEnabled());
        submit(four);
        Intent done = shadowOf(four).getNextStartedActivity();
        assertEquals(VerifyDoneActivity.class.getName(), done.getComponent().getClassName());
        // Step four hands "sucess" to the done screen as its param.
        assertEquals("sucess", done.getStringExtra("param"));
        Object hand = standIn.api.state.accounts.get("alice").kyc.get("identity_in_hand");
        assertTrue(standIn.api.state.objects.containsKey((String) hand));
        // The front key from the bean is saved in the record as given.
        assertEquals("kycdata/front.jpg", standIn.api.state.accounts.get("alice").kyc.get("identity_frond_side"));
    }

    @Test
    public void stepFourWithLivenessHandsInThePhotosAndReportsAnUnreadDocumentOrAFailedRequest() throws Exception {
        switches(true);
        StartApp.signIn(standIn.api, "alice");
        standIn.api.state.objects.put("kycdata/front.jpg", new byte[]{1});
        VerifyPassportFourActivity four = open(VerifyPassportFourActivity.class,
                extras(false).putExtra("identity_frond_side", "kycdata/front.jpg").putExtra("id_type", 2));
        pickPhoto(four, false);
        await(() -> four.findViewById(R.id.btn_submit).isEnabled());
        four.findViewById(R.id.btn_submit).performClick();
        // The first submit ends with the library's net_error_4003 message.
        String unread = context.getString(com.quavovex.www.quavovex_library.R.string.net_error_4003);
        await(() -> unread.equals(ShadowToast.getTextOfLatestToast()));
        Object latest = standIn.api.state.accounts.get("alice").kyc.get("latest_photo");
        // The latest photo is stored even though the submit was refused.
        assertTrue(standIn.api.state.objects.containsKey((String) latest));

        List<Throwable> errors = new ArrayList<>();
        // Errors RxJava could not deliver are collected here, and resetting in finally keeps the
        // handler out of other tests.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            standIn.api.route("v1/kyc/saveCom", call -> {
                // An exception that is not an ApiError, thrown from the save route.
                throw new IllegalStateException("connection lost");
            });
            four.findViewById(R.id.btn_submit).performClick();
            await(() -> "The server is busy, please try again later".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            RxJavaPlugins.reset();
        }
        // The failure shows only as the toast; nothing reaches RxJava's global error handler.
        assertEquals(Collections.emptyList(), errors);
    }
}
