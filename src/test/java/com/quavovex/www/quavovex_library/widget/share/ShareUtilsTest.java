/*
 * Calls ShareUtils.shareText with a URL and reads the next activity the application started. It
 * must be a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the same text.
 */
package com.quavovex.www.quavovex_library.widget.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    @Test
    public void shareTextOpensTheSystemChooserWithTheText() {
        ShareUtils.getInstance().shareText("https://127.0.0.1/page");

        Application app = RuntimeEnvironment.getApplication();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://127.0.0.1/page", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
