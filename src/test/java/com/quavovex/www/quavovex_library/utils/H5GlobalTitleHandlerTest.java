/*
 * Checks how H5GlobalTitleHandler picks a page title from a JSON array of lang and text entries.
 * BaseApplication.language_type is set to 1, and a one-slot HashMap array is passed in as the
 * cache. An empty array yields an empty title unless the overload taking a boolean is given true,
 * in which case the default title comes back.
 */
package com.quavovex.www.quavovex_library.utils;

import static org.junit.Assert.assertEquals;

import com.frank.www.base_library.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class H5GlobalTitleHandlerTest {

    @Test
    public void titleFollowsTheAppLanguageAndFallsBackByKeepTitle() {
        // Language type 1 selects the "en" entry, so "Welcome bonus" is returned rather than the
        // "ko" text.
        BaseApplication.language_type = 1;
        String titles = "[{\"lang\":\"en\",\"text\":\"Welcome bonus\"},{\"lang\":\"ko\",\"text\":\"bonus-ko\"}]";
        @SuppressWarnings("unchecked")
        HashMap<String, String>[] cache = new HashMap[1];
        assertEquals("Welcome bonus", H5GlobalTitleHandler.getH5GlobalTitle("Default", titles, cache));

        @SuppressWarnings("unchecked")
        HashMap<String, String>[] noTitles = new HashMap[1];
        assertEquals("", H5GlobalTitleHandler.getH5GlobalTitle("Default", "[]", noTitles));
        assertEquals("Default", H5GlobalTitleHandler.getH5GlobalTitle("Default", true, "[]", noTitles));
    }
}
