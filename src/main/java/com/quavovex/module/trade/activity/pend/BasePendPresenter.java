/*
 * Keeps the state of one order-record page and turns the user's choices into paged requests. The
 * constructor asks the subclass for its list kinds and side filter. init then picks the list model
 * and stores the adapter. onRefres and onLoadMore load pages through the chosen model's getPath
 * and parse. The filter menus change the applied filter or the list kind and then call
 * filterChange, which tells the view to redraw the filter and show loading. Each successful page
 * is merged into mData and sent to the view as a TradePageBean.
 */
package com.quavovex.module.trade.activity.pend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import com.quavovex.module.trade.activity.pend.v2.pop.DropdownPendTokenMenu;
import com.quavovex.module.trade.activity.pend.v2.pop.PendParamBean;
import com.quavovex.module.trade.activity.pend.v2.pop.PopPendSuccessTokenMenu;
import com.quavovex.module.trade.bean.TradePageBean;
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3;
import com.quavovex.www.quavovex_library.type.TradeEnumType;
import com.quavovex.www.quavovex_library.widget.fragment.BaseChildFragmengModel;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives one order list page: its list kinds (mPendTypeList), its side filter, the applied filter
 * (mPendRequestParamBean), the draft the filter menu edits (mPendParamBean) and page loading.
 */
public abstract class BasePendPresenter {
    /**
     * Rows asked for per request; an answer with fewer rows than this ends paging.
     */
    public static final int PAGE_SIZE = 20;
    protected final Context mContext;
    protected final IPendHistoryView mBaseView;
    protected final TradeEnumType.AccountType mAccountType;
    protected MultiItemTypeAdapter<Object> mAdapter;
    protected List<? extends BasePendModel> mPendTypeList;
    protected List<BasePendModel.FilterBean> mFilterList;
    protected BasePendModel mBasePendModel;
    protected PendParamBean mPendParamBean = new PendParamBean();
    /**
     * The filter that requests actually use; mPendParamBean is only the draft the filter menu
     * edits.
     */
    protected PendParamBean mPendRequestParamBean = new PendParamBean();
    protected String mPair;
    /**
     * Last page loaded successfully; onLoadMore asks for the page after it.
     */
    protected int mPage = 1;
    /**
     * Every row loaded so far for the current list, across pages.
     */
    protected final List<Object> mData = new ArrayList<>();
    private DropdownPendTokenMenu mFilterMenu;

    public BasePendPresenter(Context context, IPendHistoryView baseView, TradeEnumType.AccountType accountType) {
        mContext = context;
        mBaseView = baseView;
        // mContext is set before initPendType and initFilterList run, so overrides can read it,
        // but the subclass's own fields are still unset at that point.
        mAccountType = accountType;
        mPendTypeList = initPendType();
        mFilterList = initFilterList();
        // The first filter entry becomes the default side, so initFilterList must return at least
        // one entry.
        mPendRequestParamBean.setSide(mFilterList, mFilterList.get(0));
    }

    protected abstract List<? extends BasePendModel> initPendType();

    protected abstract List<BasePendModel.FilterBean> initFilterList();

    /** Picks the list of order_type pendType (else the first) and shows the filter. */
    public void init(MultiItemTypeAdapter<Object> adapter, int pendType, String pair) {
        mAdapter = adapter;
        // Falls back to the first model when no type matches; an empty mPendTypeList throws here.
        // The loop has no break, so if two models share pendType, the later one wins.
        mBasePendModel = mPendTypeList.get(0);
        for (BasePendModel model : mPendTypeList) {
            if (model.getType() == pendType) {
                mBasePendModel = model;
            }
        }
        setmPair(pair);
        mBaseView.updateFilterView(this);
    }

    /** The request of one page; subclasses add their pair and account. */
    protected Map<String, Object> params(int page) {
        Map<String, Object> map = new HashMap<>();
        // Keys shared by every list; side and times come from the applied filter, never from the
        // draft.
        map.put("page", page);
        map.put("size", PAGE_SIZE);
        map.put("order_type", mBasePendModel.getType());
        map.put("order_side", mPendRequestParamBean.getOrderSide());
        map.put("account_type", mAccountType.getFlag());
        map.put("begin_time", mPendRequestParamBean.getBegin_timeTxt());
        map.put("end_time", mPendRequestParamBean.getEnd_timeTxt());
        return map;
    }

    public void onRefres() {
        load(1);
    }

    public void onLoadMore() {
        load(mPage + 1);
    }

    /**
     * On error the view gets status -1 with no more pages, and the rows already loaded are kept.
     */
    protected void load(int page) {
        // Captured so the answer is parsed by the model that sent the request, even if the user
        // picks another list before the answer arrives.
        final BasePendModel model = mBasePendModel;
        RxHttpV3.orderpendingPostV3(model.getPath(), params(page))
                .compose(mBaseView.bindLifecycle())
                .subscribe(json -> {
                    List<Object> rows = model.parse(json.toString());
                    // mPage moves only on success, so a failed load-more retries the same page
                    // next time.
                    mPage = page;
                    // Page 1 replaces the rows; later pages append to them.
                    if (page == 1) {
                        mData.clear();
                    }
                    mData.addAll(rows);
                    // The model gets its own copy of all pages loaded, e.g. for
                    // TokenPendModel.getOrderIds.
                    model.setRows(new ArrayList<>(mData));
                    // More pages are assumed only when the answer was full: 20 rows gives more =
                    // true, 13 gives false.
                    show(BaseChildFragmengModel.PageBean.status_suc, rows.size() >= PAGE_SIZE);
                }, e -> show(-1, false));
    }

    private void show(int status, boolean more) {
        // The view receives a copy of mData, so later clears or appends do not change a bean it
        // already holds.
        TradePageBean<Object> bean = new TradePageBean<>();
        bean.mData.addAll(mData);
        bean.status = status;
        bean.more = more;
        mBaseView.updateListView(bean);
    }

    /** Applies a changed filter: new texts, then the page's refresh loads page 1. */
    protected void filterChange() {
        mBaseView.updateFilterView(this);
        mBaseView.showLoading();
    }

    public void selectType(View v) {
        PopupMenu menu = new PopupMenu(mContext, v);
        for (int i = 0; i < mFilterList.size(); i++) {
            // Each item's id is its index in mFilterList, which the click listener uses to look
            // the entry up again.
            menu.getMenu().add(0, i, i, mFilterList.get(i).getName());
        }
        menu.setOnMenuItemClickListener(item -> {
            mPendRequestParamBean.setSideBean(mFilterList.get(item.getItemId()));
            filterChange();
            return true;
        });
        menu.show();
    }

    public void selectPendType(View v) {
        PopupMenu menu = new PopupMenu(mContext, v);
        for (int i = 0; i < mPendTypeList.size(); i++) {
            menu.getMenu().add(0, i, i, mPendTypeList.get(i).getName());
        }
        menu.setOnMenuItemClickListener(item -> {
            mBasePendModel = mPendTypeList.get(item.getItemId());
            // Drops the old list's rows so they are not shown under the new kind; mPage is left as
            // is, because a refresh loads page 1.
            mData.clear();
            filterChange();
            return true;
        });
        menu.show();
    }

    public void selectCoin(View v) {
    }

    public void showFilterView(View v, View mark) {
        // The menu and its callback are built once, on the first opening, and reused after that.
        if (mFilterMenu == null) {
            // The cast requires mContext to be an Activity.
            mFilterMenu = new PopPendSuccessTokenMenu((Activity) mContext);
            mFilterMenu.setMCallback(bean -> {
                // A confirmed choice becomes the applied filter, and its pair goes to the
                // applyPair hook.
                mPendRequestParamBean.copy(bean);
                applyPair(bean.getMCoin(), bean.getMCurrency());
                filterChange();
            });
        }
        // The draft is reset from the applied filter on each opening, so edits not confirmed last
        // time do not carry over.
        mPendParamBean.copy(mPendRequestParamBean);
        mFilterMenu.showPopupWindow(mPendParamBean, v, mark);
    }

    /** Takes the pair chosen in the filter menu. */
    protected void applyPair(String coin, String currency) {
    }

    public void showBatchCancel(View v) {
    }

    public void clickMenu() {
    }

    public void menuSetting(View v) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean canBatchCancel() {
        return false;
    }

    public void setmPair(String pair) {
        mPair = pair;
    }

    public String getShowPair() {
        // A null pair shows as an empty string.
        return mPair == null ? "" : mPair;
    }

    public BasePendModel getmBasePendModel() {
        return mBasePendModel;
    }

    public BasePendModel.FilterBean getmFilterBean() {
        return mPendRequestParamBean.getSideBean();
    }
}
