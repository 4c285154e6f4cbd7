/*
 * Decodes ActivityBean JSON with the app's Gson and checks that getName reads the language-matched
 * text from global_name, while getTrackName falls back to name when global_name is empty.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome.bean;

import static org.junit.Assert.assertEquals;

import com.frank.www.base_library.application.BaseApplication;
import com.frank.www.base_library.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityBeanTest {
    @Test
    public void bannerNameFollowsTheLanguageAndTheTrackNameKeepsItsOwn() {
        // A static field that survives between tests; with it set to 1, the entry tagged "en" is
        // the one returned.
        BaseApplication.language_type = 1;
        ActivityBean titled = GsonUtils.getGson().fromJson("{\"name\":\"Bonus\",\"global_name\":"
                + "\"[{\\\"lang\\\":\\\"en\\\",\\\"text\\\":\\\"Welcome bonus\\\"}]\"}", ActivityBean.class);
        assertEquals("Welcome bonus", titled.getName());
        assertEquals("Welcome bonus", titled.getTrackName());

        // Empty global_name: getName gives "" and only getTrackName falls back to name.
        ActivityBean plain = GsonUtils.getGson().fromJson("{\"name\":\"Bonus\",\"global_name\":\"\"}", ActivityBean.class);
        assertEquals("", plain.getName());
        assertEquals("Bonus", plain.getTrackName());
    }
}
