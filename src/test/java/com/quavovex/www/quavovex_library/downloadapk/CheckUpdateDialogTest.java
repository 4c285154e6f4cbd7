/*
 * Puts a 200,000-byte package into ApiStandIn's state and shows the update dialog twice through
 * UpdateUtils.showUpdate. With status 1 the cancel button closes it. With status 2 cancel is
 * hidden, the web-page button opens version_url, and the download button fetches and saves the
 * package. It then starts the installer and is expected to end the process.
 */
package com.quavovex.www.quavovex_library.downloadapk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.dialog.OpenNotificationDialogTest.HostActivity;
import com.quavovex.www.quavovex_library.model.AboutBean;
import com.quavovex.www.quavovex_library.utils.UpdateUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateDialogTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Gives the JSON shape the API answers with, result[0].result, varying only status and
     * download_url; version 2.1 is expected to show as "V2.1".
     */
    private static AboutBean about(int status, String downloadUrl) {
        return new Gson().fromJson("{\"result\":[{\"result\":{\"status\":" + status + ",\"platform\":1,\"version\":\"2.1\","
                + "\"download_url\":\"" + downloadUrl + "\",\"version_url\":\"https://www.quavovex.example/app\",\"comment\":\"修复\",\"comment_en\":\"Fixes\"}}]}", AboutBean.class);
    }

    @Test
    public void anOptionalUpdateCanBeLeftAndAForcedOneDownloadsAndInstallsThePackage() throws Exception {
        // One byte is set so the compared contents are not all zero.
        byte[] apk = new byte[200_000];
        apk[7] = 42;
        synchronized (standIn.api.state) {
            // The key is the download URL's path, api.url() + "/app/quavovex-2.1.apk", without its
            // leading slash.
            standIn.api.state.objects.put("app/quavovex-2.1.apk", apk);
        }
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

        new UpdateUtils().showUpdate(activity, about(1, standIn.api.url() + "/app/quavovex-2.1.apk"));
        Dialog optional = ShadowDialog.getLatestDialog();
        assertTrue(optional.isShowing());
        // The English comment_en text is expected, not comment.
        assertEquals("Fixes", ((TextView) optional.findViewById(R.id.tv_version_des)).getText().toString());
        optional.findViewById(R.id.tv_cancle_loadapk).performClick();
        assertFalse(optional.isShowing());

        new UpdateUtils().showUpdate(activity, about(2, standIn.api.url() + "/app/quavovex-2.1.apk"));
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, forced.findViewById(R.id.tv_cancle_loadapk).getVisibility());
        assertEquals("V2.1", ((TextView) forced.findViewById(R.id.tv_version_code_download)).getText().toString());
        forced.findViewById(R.id.btn_go_web_page).performClick();
        assertEquals("https://www.quavovex.example/app", shadowOf(activity).getNextStartedActivity().getDataString());
        forced.findViewById(R.id.tv_begin_loadapk).performClick();
        // Polls up to thirty seconds until the dialog closes, which the test takes as the download
        // having finished.
        StandInRule.await(() -> !forced.isShowing());

        assertFalse(forced.isShowing());
        // The file is expected under the files directory in download/, with the URL's file name,
        // equal byte for byte.
        File saved = new File(activity.getFilesDir(), "download/quavovex-2.1.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // ShadowProcess records the kill instead of ending the test process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
