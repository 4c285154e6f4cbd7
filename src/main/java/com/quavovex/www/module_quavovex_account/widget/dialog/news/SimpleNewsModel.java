/*
 * A fragment that sets the plain account layout's title to the given news type's name and shows
 * nothing else.
 */
package com.quavovex.www.module_quavovex_account.widget.dialog.news;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.module_quavovex_account.ui.bixhome.bean.NewsTypeBean;
import com.quavovex.www.quavovex_library.base.RxBaseFragment;

/** The news of one kind, headed by its name. */
public class SimpleNewsModel extends RxBaseFragment {
    /**
     * Must not be null, because initViews reads its name with no check.
     */
    private final NewsTypeBean newsType;

    public SimpleNewsModel(Context context, NewsTypeBean newsType) {
        this.newsType = newsType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_fragment_plain;
    }

    /**
     * The title view is looked up in mRootView, so this needs the layout from getLayoutId to
     * contain plainTitleView.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        ((TextView) mRootView.findViewById(R.id.plainTitleView)).setText(newsType.name);
    }
}
