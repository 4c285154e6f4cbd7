/*
 * Looks up a page title for the current UI language from a JSON array of lang/text entries. The
 * parsed pairs are cached in element 0 of the caller's array, so later calls with that array skip
 * parsing. A call with an empty slot builds and fills the map, then recurses once to look up the
 * key from LanguageUtils.getLangForZendeskTitle().
 */
package com.quavovex.www.quavovex_library.utils;

import android.text.TextUtils;

import com.frank.www.base_library.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public class H5GlobalTitleHandler {
    public static String getH5GlobalTitle(String defTitle, boolean keepTitle, String titles, HashMap<String, String>[] map) {
        // The fallback title is "" unless keepTitle is true.
        defTitle = keepTitle ? defTitle : "";
        if (map[0] != null) {
            String title = map[0].get(LanguageUtils.getLangForZendeskTitle());
            if (TextUtils.isEmpty(title)) {
                return defTitle;
            }
            return title;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // The map is cached before the empty checks, so an empty titles string leaves an empty
        // map, and later calls with this array return only the fallback.
        map[0] = hashMap;
        if (TextUtils.isEmpty(titles)) {
            return defTitle;
        }
        List<H5GlobalTitle> titleList = GsonUtils.getGson().fromJson(titles, new TypeToken<List<H5GlobalTitle>>() {
        }.getType());
        if (titleList.isEmpty()) {
            return defTitle;
        }
        for (H5GlobalTitle titleBean : titleList) {
            hashMap.put(titleBean.lang, titleBean.text);
        }
        return getH5GlobalTitle(defTitle, keepTitle, titles, map);
    }

    public static String getH5GlobalTitle(String defTitle, String titles, HashMap<String, String>[] map) {
        return getH5GlobalTitle(defTitle, false, titles, map);
    }

    public static class H5GlobalTitle {

        public String lang;
        public String text;

    }
}
