/*
 * Tests the two-step unbinding of a lost security item against the StandInRule API, along with
 * PressImageUtil's compression on its own. Each activity opened through open is kept in opened and
 * destroyed after the test. started polls for the next intent that names a component and drops the
 * ones that don't. pick answers step 2's photo popup with a file Uri. photo writes a small real
 * JPEG, and both the upload and the compression read it. Server effects are checked on alice's
 * unbindApplies and on the stored objects map.
 */
package com.quavovex.www.module_quavovex_account.ui.unbindsafe;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quavovex.stub.api.ApiError;
import com.quavovex.stub.api.StandInState;
import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.utils.PressImageUtil;
import com.frank.www.base_library.utils.FileUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Unbinding a lost security item: step 1 applies after a verification, step 2 hands in the photo. */
@RunWith(RobolectricTestRunner.class)
public class SecurityItemUnbindTest {
    @Rule
    public final StandInRule standIn = new StandInRule("alice");
    /**
     * Every controller built in a test, in opening order, so stop can destroy them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void stop() {
        // Destroying each controller keeps its activities from outliving the test.
        opened.forEach(ActivityController::destroy);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the lifecycle through resume before the activity is handed back.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The next screen started, past the system picker. */
    private static Intent started(Activity activity) throws InterruptedException {
        await(() -> {
            // peekNextStartedActivity leaves the intent queued. One with no component is removed
            // so that the next poll sees what follows it.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) shadowOf(activity).getNextStartedActivity();
            // The poll ends only when an intent naming a component is at the head of the queue.
            return next != null && next.getComponent() != null;
        });
        // That intent is taken off the queue and returned.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks the file from the gallery on step 2. */
    private static void pick(SecurityItemUnbindStep2Activity two, File file) {
        two.findViewById(R.id.iv_add_photo).performClick();
        ((ViewGroup) shadowOf(two.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        // The gallery was started for a result, and receiveResult answers it with the file's Uri,
        // as a finished pick would.
        ShadowActivity.IntentForResult pick = shadowOf(two).getNextStartedActivityForResult();
        shadowOf(two).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static File photo(Context context) throws Exception {
        // The name is fixed, so each call overwrites the same cache file.
        File photo = new File(context.getCacheDir(), "unbind.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 bitmap saved as JPEG at quality 90 gives a file that decodes as a
            // picture.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    @Test
    public void theTickedItemIsAppliedForAndThePhotoGoesInForReview() throws Exception {
        StandInState.User alice = standIn.api.state.accounts.get("alice");
        SecurityItemUnbindStep1Activity one = open(SecurityItemUnbindStep1Activity.class, null);
        LinearLayout items = one.findViewById(R.id.ll_items);
        // alice has one item to choose from, so the list is awaited until it holds exactly one
        // row.
        await(() -> items.getChildCount() == 1);
        ((CheckBox) items.getChildAt(0)).setChecked(true);
        one.findViewById(R.id.tv_next).performClick();
        // Tapping next asks the server for a code; the test waits until alice's record holds one.
        await(() -> alice.verifyCode != null);
        // The code entry dialog is the latest dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.verifyCodeView)).setText(alice.verifyCode);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent step2 = started(one);
        Map<String, String> apply = alice.unbindApplies.get(0);
        // The first apply records the ticked item as types "1".
        assertEquals("1", apply.get("types"));
        // The key from the apply is passed on to step 2.
        assertEquals(apply.get("key"), step2.getStringExtra("key"));

        SecurityItemUnbindStep2Activity two = open(SecurityItemUnbindStep2Activity.class, step2);
        // Submitting with no photo only gives a toast asking for one.
        two.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast(two.getString(R.string.please_upload_pic)));
        pick(two, photo(two));
        // The upload runs off the main thread, so its success toast is awaited.
        await(() -> two.getString(R.string.bac_upload_succes).equals(ShadowToast.getTextOfLatestToast()));
        ((CheckBox) two.findViewById(R.id.cb_agree)).setChecked(true);
        two.findViewById(R.id.tv_submit).performClick();
        // After the agreement is ticked, submitting opens the review screen.
        assertEquals(SecurityItemUnbindInReviewActivity.class.getName(), started(two).getComponent().getClassName());
        // The apply moves to review, with the uploaded image stored under its "image" key.
        assertEquals("review", apply.get("status"));
        assertTrue(standIn.api.state.objects.get(apply.get("image")).length > 0);

        SecurityItemUnbindStep1Activity again = open(SecurityItemUnbindStep1Activity.class, null);
        // Opening step 1 again goes straight to the review screen while the apply is pending.
        assertEquals(SecurityItemUnbindInReviewActivity.class.getName(), started(again).getComponent().getClassName());
    }

    /** The photo compression as set up by default (pixels, then quality): the copy is reported, a non-picture refused. */
    @Test
    public void theDefaultCompressionReportsItsCopyAndRefusesANonPicture() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = photo(context);
        File text = new File(context.getCacheDir(), "note.jpg");
        Files.write(text.toPath(), "not a picture".getBytes());
        List<String> heard = new ArrayList<>();
        PressImageUtil.CompressListener listener = new PressImageUtil.CompressListener() {
            @Override
            public void onCompressSuccess(String imagePath) {
                heard.add(imagePath);
            }

            @Override
            public void onCompressFailed(String imagePath, String error) {
                heard.add("failed " + imagePath);
            }
        };
        // A null second argument leaves the compression at its defaults.
        PressImageUtil util = new PressImageUtil(context, null);
        util.compress(photo.getPath(), listener);
        // The callback arrives asynchronously, so the count is polled.
        await(() -> heard.size() == 1);
        // The success path is a new, non-empty file rather than the input path.
        assertTrue(heard.get(0), !heard.get(0).equals(photo.getPath()) && new File(heard.get(0)).length() > 0);
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: a non-picture decodes to null
        util.compress(text.getPath(), listener);
        await(() -> heard.size() == 2);
        // The failure callback carries the input path, and its error text is not checked.
        assertEquals("failed " + text.getPath(), heard.get(1));
    }

    @Test
    public void aPhotoThatCannotBeSavedOrFailsToUploadIsNotHandedIn() throws Exception {
        SecurityItemUnbindStep2Activity two = open(SecurityItemUnbindStep2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecurityItemUnbindStep2Activity.class).putExtra("applyId", "1").putExtra("key", "k"));
        File folder = new File(FileUtils.getExternalFilesDir(), "quavovex");
        // createNewFile returns true only if nothing existed at that path, so a plain file now
        // sits where the folder would go.
        assertTrue(folder.createNewFile()); // no folder for the copy
        pick(two, photo(two));
        // The second argument 10 gives this await a longer limit than the default.
        await(() -> two.getString(R.string.please_reload).equals(ShadowToast.getTextOfLatestToast()), 10);
        // The spinner is closed after the failed save.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Deleting the file lets the next pick save its copy.
        assertTrue(folder.delete());

        // Every putObject call now fails with a BAD_PARAM ApiError.
        standIn.api.route("v1/upload/putObject", call -> {
            throw new ApiError(StandInState.BAD_PARAM, "Storage full");
        });
        pick(two, photo(two));
        // The spinner is taken right after the pick, so the test can wait for it to close.
        Dialog spinner = ShadowDialog.getLatestDialog();
        await(() -> !spinner.isShowing());
        ((CheckBox) two.findViewById(R.id.cb_agree)).setChecked(true);
        two.findViewById(R.id.tv_submit).performClick();
        // Submit still asks for a picture, so a failed upload leaves nothing to hand in.
        assertEquals(two.getString(R.string.please_upload_pic), ShadowToast.getTextOfLatestToast());
    }
}
