/*
 * Keeps one shared list of news kinds, filled from "news/typeList" each time a requestUpdate
 * answer arrives; readers get the live list through getmDataList.
 */
package com.quavovex.www.module_quavovex_account.manager;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.quavovex.www.module_quavovex_account.ui.bixhome.bean.NewsTypeBean;
import com.quavovex.www.quavovex_library.network.rx.RxHttp;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The kinds of news ("news/typeList"), fetched again on each requestUpdate. */
public class NewsTypeListManager {
    private static final NewsTypeListManager INSTANCE = new NewsTypeListManager();
    /**
     * A copy-on-write list, so a reader iterating it while an answer replaces the contents keeps
     * the snapshot it started with.
     */
    private final List<NewsTypeBean> mDataList = new CopyOnWriteArrayList<>();

    public static NewsTypeListManager getInstance() {
        return INSTANCE;
    }

    public void requestUpdate() {
        RxHttp.v1User("news/typeList", new HashMap<String, Object>())
                .map(json -> json.getAsJsonArray("result").get(0).getAsJsonObject().get("result"))
                .subscribe(result -> {
                    List<NewsTypeBean> list = new Gson().fromJson(result, new TypeToken<List<NewsTypeBean>>() {
                    }.getType());
                    // Clear and add are two steps, so a reader between them sees an empty list; a
                    // failed request leaves the old contents untouched.
                    mDataList.clear();
                    mDataList.addAll(list);
                }, Throwable::printStackTrace);
    }

    public List<NewsTypeBean> getmDataList() {
        return mDataList;
    }
}
