package com.quavovex.www.quavovex_library.widget.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.frank.www.base_library.base_interface.BaseCallback;
import com.quavovex.www.quavovex_library.utils.adapter.IFragmentBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The data side of one pull-to-refresh list page (RefresChildFragmeng): it loads the rows into
 * mPageBean and hands the page to mCallback, which the fragment sets to draw it.
 */
public abstract class BaseChildFragmengModel<T> implements IFragmentBean {

    public final Context mContext;
    private final String mTitle;
    /** The page's type id, given to the fragment's getType_id. */
    public int mType;
    public PageBean mPageBean = new PageBean();
    /** Set by the fragment: draws the page. */
    public BaseCallback<PageBean> mCallback;
    /** The fragment's lifecycle binding, handed over after each response. */
    public LifecycleTransformer<Object> mLifecycle;
    /** When set, told whether the list has stopped scrolling. */
    public Function2<RecyclerView, Boolean, Unit> mStopScrollListener;
    /** When set, told whether the pull-down header shows. */
    public Function1<Boolean, Unit> mPullListener;
    /** The list's background colour resource; 0 keeps the layout's. */
    public int bgColorId;
    /** The page that shows this model, made by getmFragment. */
    public RefresChildFragmeng mFragment;
    private FrameLayout mTopView;
    private RecyclerView mRecycler;

    public BaseChildFragmengModel(Context mContext, String title) {
        this.mContext = mContext;
        this.mTitle = title;
    }

    public Context getMContext() {
        return mContext;
    }

    @Override
    public Fragment getmFragment() {
        if (mFragment == null) {
            mFragment = RefresChildFragmeng.Companion.newInstance(this);
        }
        return mFragment;
    }

    @Override
    public String getmTitle() {
        return mTitle;
    }

    public PageBean getMPageBean() {
        return mPageBean;
    }

    public int getBgColorId() {
        return bgColorId;
    }

    public void setBgColorId(int bgColorId) {
        this.bgColorId = bgColorId;
    }

    /** Registers the row delegates on the fragment's adapter. */
    public abstract void initData(MultiItemTypeAdapter<Object> adapter);

    /** Loads the first page. */
    public abstract void onRefresh();

    /** Loads the page after mPageBean.page. */
    public abstract void onLoadMore();

    /** Hands the page to the fragment. */
    public void callback() {
        if (mCallback != null) {
            mCallback.callback(mPageBean);
        }
    }

    /** Whether the first request waits a moment after the views are set up. */
    public boolean needDelayedInit() {
        return false;
    }

    public LifecycleTransformer<?> bindLifecycle() {
        return mLifecycle;
    }

    public FrameLayout getTopView() {
        return mTopView;
    }

    /** The space above the list, for a page's own header. */
    public void setTopView(FrameLayout topView) {
        mTopView = topView;
    }

    public RecyclerView getRecycler() {
        return mRecycler;
    }

    public void setRecycler(RecyclerView recycler) {
        mRecycler = recycler;
    }

    public void onClickItem(View view, int position) {
    }

    public boolean onLongClickItem(View view, int position) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The rows and where loading stands: the last page loaded, the page count, and whether the
     * last request succeeded.
     */
    public static class PageBean {
        public static final int status_suc = 1;
        public static final int status_fail = 2;

        private final List<Object> mData = new ArrayList<>();
        private int page;
        private int tatalPage;
        private int status;
        private boolean useStatefulLayout;
        private String emptyHint;
        private int emptyIcon;

        public List<Object> getMData() {
            return mData;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getTatalPage() {
            return tatalPage;
        }

        public void setTatalPage(int tatalPage) {
            this.tatalPage = tatalPage;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /** Whether empty and failed pages show in the StatefulLayout rather than as a row. */
        public boolean isUseStatefulLayout() {
            return useStatefulLayout;
        }

        public void setUseStatefulLayout(boolean useStatefulLayout) {
            this.useStatefulLayout = useStatefulLayout;
        }

        public String getEmptyHint() {
            return emptyHint;
        }

        public void setEmptyHint(String emptyHint) {
            this.emptyHint = emptyHint;
        }

        public int getEmptyIcon() {
            return emptyIcon;
        }

        public void setEmptyIcon(int emptyIcon) {
            this.emptyIcon = emptyIcon;
        }

        /** Whether a page after the loaded one exists. */
        public boolean haveMore() {
            return page < tatalPage;
        }
    }
}
