/*
 * Shows a paged list of past orders for one trading pair, or for all pairs when the pair argument
 * is empty or not of the form "A/B", loaded through OrderHistoryPresenter with account type, side
 * and time filters. The newInstance arguments are read in initData, which picks the margin or
 * token filter popup, splits the pair and builds the lists and the adapter. Each reload path
 * resets pageNo and mdatas and then calls loadData, which raises isRequesting; the presenter
 * answers in orderPendSuc or orderPendFaild, and both clear the flag through closeRequestStatus. A
 * filter popup calls update, which copies the chosen filters into mCurPendParamBean and reloads
 * from page 1.
 */
package com.quavovex.module.trade.transaction.pending;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quavovex.module.trade.R;
import com.quavovex.module.trade.activity.pend.BasePendModel;
import com.quavovex.module.trade.activity.pend.v2.IFilterView;
import com.quavovex.module.trade.activity.pend.v2.pop.DropdownPendTokenMenu;
import com.quavovex.module.trade.activity.pend.v2.pop.PendParamBean;
import com.quavovex.module.trade.activity.pend.v2.pop.PopPendSuccessMarginMenu;
import com.quavovex.module.trade.activity.pend.v2.pop.PopPendSuccessTokenMenu;
import com.quavovex.module.trade.activity.pend.weiget.ChooseTokenPairDialog;
import com.quavovex.www.quavovex_library.alias.AliasManager;
import com.quavovex.www.quavovex_library.base.RxBaseFragment;
import com.quavovex.www.quavovex_library.component.QuavovexRouter;
import com.quavovex.www.quavovex_library.dialog.ProgressDialog;
import com.quavovex.www.quavovex_library.model.OrderHistoryListBean;
import com.quavovex.www.quavovex_library.model.PendCancleBean;
import com.quavovex.www.quavovex_library.mvp.history.OrderHistoryContract;
import com.quavovex.www.quavovex_library.mvp.history.OrderHistoryPresenter;
import com.quavovex.www.quavovex_library.type.TradeEnumType;
import com.quavovex.www.quavovex_library.utils.adapter.IFragmentBean;
import com.quavovex.www.quavovex_library.widget.view.StatefulLayout;
import com.frank.www.base_library.application.BaseApplication;
import com.frank.www.base_library.base_interface.BaseCallback;
import com.frank.www.base_library.utils.CollectionUtils;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderHistoryListFragment extends RxBaseFragment implements OrderHistoryContract.View, IFragmentBean, IFilterView {

    /**
     * Accumulates every page loaded since the last reset; it is cleared before each page-1
     * request.
     */
    public List<OrderHistoryListBean.ResultBeanX.ResultBean.ItemsBean> mdatas;
    public List<OrderHistoryListBean.ResultBeanX.ResultBean.ItemsBean> filterDatas;
    /**
     * The list the adapter is bound to; on each non-empty page it is rebuilt from mdatas, so it
     * shows all loaded pages.
     */
    public List<OrderHistoryListBean.ResultBeanX.ResultBean.ItemsBean> adapterDatas;
    public XRecyclerView pendingRecyclerView;
    public ProgressDialog dialog;

    /**
     * The next page to request. It starts at 1 and is incremented only when a page returns items,
     * so an empty page is asked for again on the next load-more.
     */
    private int pageNo = 1;
    private String pair = "BIX/BTC";
    private String coinSymbol = "BIX";
    private String currencySymbol = "BTC";
    /**
     * Set by loadData and cleared by closeRequestStatus; refresh, load-more, swipflush and the
     * switch listener do nothing new while it is true.
     */
    private boolean isRequesting = false;
    private BaseCallback<Boolean> mPullListener;

    public OrderHistoryPresenter presenter;
    private OrderHistoryAdapter adapter;
    public Switch aSwitch;
    public StatefulLayout statefulLayout;
    private TextView tv_filter_coin;
    private DropdownPendTokenMenu mDropdownPendTokenMenu;
    private View view_mask;
    private ChooseTokenPairDialog mChooseTokenPairDialog;
    /**
     * mPendParamBean is the working copy handed to the popup, while mCurPendParamBean holds the
     * applied filters that loadData sends.
     */
    private PendParamBean mPendParamBean = new PendParamBean();
    private PendParamBean mCurPendParamBean = new PendParamBean();

    public static OrderHistoryListFragment newInstance(String pair, TradeEnumType.AccountType accountType) {
        // Stores the enum's flag as the account type read back in initData.
        return newInstance(pair, Integer.valueOf(accountType.getFlag()));
    }

    public static OrderHistoryListFragment newInstance(String pair, Integer accountType) {
        OrderHistoryListFragment fragment = new OrderHistoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_code", pair);
        bundle.putInt("intent_type", accountType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static OrderHistoryListFragment newInstance(String pair) {
        OrderHistoryListFragment fragment = new OrderHistoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_code", pair);
        // Stores -1 as the account type, which initData passes to isMargin like any other value.
        bundle.putInt("intent_type", -1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        pair = getArguments().getString("intent_code");
        int accountType = getArguments().getInt("intent_type");
        // The menu must be created here, before any load, because both create methods set the
        // account type on mCurPendParamBean and loadData reads it.
        if (TradeEnumType.AccountType.isMargin(accountType)) {
            mDropdownPendTokenMenu = createMarginMenuPop();
        } else {
            mDropdownPendTokenMenu = createMenuPop();
        }
        // Example: "BIX/BTC" gives coinSymbol "BIX" and currencySymbol "BTC". "BIX" splits into 1
        // part and "A/B/C" into 3, so both go to the else branch, which clears both symbols and
        // asks for all pairs. This relies on tv_filter_coin already being bound.
        if (!TextUtils.isEmpty(pair) && pair.split("/").length == 2) {
            coinSymbol = pair.split("/")[0];
            currencySymbol = pair.split("/")[1];
            tv_filter_coin.setText(AliasManager.getAliasPair(pair, "/"));
        } else {
            coinSymbol = "";
            currencySymbol = "";
            setFilterText();
        }
        mdatas = new ArrayList<>();
        filterDatas = new ArrayList<>();
        adapterDatas = new ArrayList<>();
        adapter = new OrderHistoryAdapter(getContext(), R.layout.fragment_order_history_item, adapterDatas);
        dialog = new ProgressDialog(mActivity);
        presenter = new OrderHistoryPresenter(this);

        // The side values 0 (all), 1 (buy) and 2 (sell) are the ones sent as order_side in
        // loadData.
        List<BasePendModel.FilterBean> sides = new ArrayList<>();
        sides.add(new BasePendModel.FilterBean(BaseApplication.getContext().getString(R.string.all), 0));
        sides.add(new BasePendModel.FilterBean(BaseApplication.getContext().getString(R.string.trans_tab_buy), 1));
        sides.add(new BasePendModel.FilterBean(BaseApplication.getContext().getString(R.string.trans_tab_sell), 2));

        mCurPendParamBean.setSideBean(sides.get(0));
        mCurPendParamBean.reset();

        // Gives the popup's copy the full side list and the side currently applied.
        mPendParamBean.setSide(sides, mCurPendParamBean.getSideBean());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_history_list;
    }

    @Override
    public void bindView() {
        super.bindView();
        pendingRecyclerView = v(R.id.pending_adapter);
        view_mask = v(R.id.view_mask);
        aSwitch = v(R.id.pending_switch);
        statefulLayout = v(R.id.statefulLayout);
        tv_filter_coin = v(R.id.tv_filter_coin, this::showFilterView);
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        pendingRecyclerView.setLayoutManager(layoutManager);
        pendingRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        pendingRecyclerView.setArrowImageView(R.drawable.vector_refresh_logo);
        pendingRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        pendingRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        pendingRecyclerView.setLimitNumberToCallLoadMore(2);
        pendingRecyclerView.setAdapter(adapter);
        initListener();
        // Starts the first load once the adapter and listeners are in place.
        swipflush();
        // Reports whether the refresh header has a positive bottom edge. The callback has no null
        // check, so setmPullListener must be called before the header is laid out.
        pendingRecyclerView.getDefaultRefreshHeaderView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> mPullListener.callback((bottom > 0)));
    }

    private void initListener() {
        adapter.setOnClickLisneter((view, pos) -> {
        });

        aSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isRequesting) {
                aSwitch.setChecked(!aSwitch.isChecked());
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                return;
            }

            // When no request is running, a toggle restarts the list from page 1.
            showProgress();
            changeData();
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });

        pendingRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets to page 1 and drops the accumulated items before loading.
                if (isRequesting)
                    return;
                pageNo = 1;
                mdatas.clear();
                if (aSwitch.isChecked()) {
                    loadData(pair, false);
                } else {
                    loadData(pair, true);
                }
            }

            @Override
            public void onLoadMore() {
                if (isRequesting)
                    return;
                // Load-more keeps pageNo, which orderPendSuc already advanced after the last
                // non-empty page.
                if (aSwitch.isChecked()) {
                    loadData(pair, false);
                } else {
                    loadData(pair, true);
                }
            }
        });

    }

    /**
     * Unlike swipflush, this checks neither login nor isRequesting, so it can start a second
     * request while one is running.
     */
    public void changeData() {
        showProgress();
        mdatas.clear();
        pageNo = 1;
        if (aSwitch.isChecked()) {
            loadData(pair, false);
        } else {
            loadData(pair, true);
        }
    }

    public void loadData(String pair, boolean is_new) {
        // The full-screen loading state is shown only when the adapter is empty, so paging keeps
        // the existing rows visible.
        if(CollectionUtils.isEmpty(adapter.getDatas())) {
            statefulLayout.onLoading(0);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page", pageNo);
        // Pages hold 20 items. The account type, side and time range come from the applied
        // filters, and the symbols come from the fields, not from the pair argument.
        map.put("size", 20);
        map.put("account_type", mCurPendParamBean.getMAccountType().getType());
        map.put("order_side", mCurPendParamBean.getSideBean().getType()); //委托类型0全部、1买入、2卖出
        map.put("coin_symbol", coinSymbol);
        map.put("currency_symbol", currencySymbol);
        map.put("begin_time", mCurPendParamBean.getBegin_timeTxt());
        map.put("end_time", mCurPendParamBean.getEnd_timeTxt());
        // Raised just before the call. The success and failure callbacks lower it; the
        // cancel-success path reloads instead.
        isRequesting = true;
        presenter.orderPend(map);
    }

    @Override
    public void orderPendSuc(OrderHistoryListBean orderHistoryListBean) {
        // Stops if the list view is gone, so a late answer does not touch unbound views.
        if (pendingRecyclerView == null)
            return;
        closeRequestStatus();
        statefulLayout.onSuccess();
        // Only the first result entry is read, for both its items and its total count.
        List<OrderHistoryListBean.ResultBeanX.ResultBean.ItemsBean> data = orderHistoryListBean.getResult().get(0).getResult().getItems();
        int totalCount = orderHistoryListBean.getResult().get(0).getResult().getCount();
        // A non-empty page is appended. An empty answer for page 1 means there are no orders, so
        // the list is cleared and the empty state is shown. An empty later page leaves the list as
        // it is.
        if (data.size() > 0) {
            mdatas.addAll(data);
            adapterDatas.clear();
            adapterDatas.addAll(mdatas);
            adapter.notifyDataSetChanged();
            pageNo++;
        } else if(orderHistoryListBean.getResult().get(0).getResult().getPage() == 1) {
            adapterDatas.clear();
            adapter.notifyDataSetChanged();
            statefulLayout.onEmpty();
        }

        // Example: with a count of 45, pages of 20, 20 and 5 bring adapterDatas to 20, 40 and 45.
        // Load-more stays on until the size reaches 45 and is then switched off.
        if (totalCount == adapterDatas.size()) {
            pendingRecyclerView.setLoadingMoreEnabled(false);
        } else {
            pendingRecyclerView.setLoadingMoreEnabled(true);
        }
    }

    @Override
    public void orderPendFaild(Exception e, String request) {
        // Rows already shown are kept. With none, a failure view appears whose retry shows loading
        // and calls swipflush again.
        toastShort(getContext(), request);
        closeRequestStatus();
        if (adapterDatas.isEmpty()) {
            statefulLayout.onFailure(0, () -> {
                statefulLayout.onLoading(0);
                swipflush();
            });
        } else {
            statefulLayout.onSuccess();
        }
    }


    /**
     * 取消单个委托
     *
     * @param orderId
     */
    public void cancle(int orderId) {
        // The order is sent as orders_id, and the presenter answers in cancelTradeSuc or
        // cancelTradeFaild.
        Map<String, Object> map = new HashMap<>();
        map.put("orders_id", orderId);
        presenter.cancelTrade(map);
    }

    @Override
    public void cancelTradeSuc(PendCancleBean bean) {
        // Reloads from page 1 so the cancelled order's new state is listed. The loading flag is
        // not checked here: a page still loading is dropped for this one.
        toastShort(getContext(), bean.getResult().get(0).getResult());
        mdatas.clear();
        pageNo = 1;
        if (aSwitch.isChecked()) {
            loadData(pair, false);
        } else {
            loadData(pair, true);
        }
    }

    @Override
    public void cancelTradeFaild(Exception e, String request) {
        toastShort(getContext(), request);
        // Clears any loading indicators and the request flag so the list can reload.
        closeRequestStatus();
    }

    /**
     * Returns before clearing isRequesting when the list view is null, so the flag stays set in
     * that case.
     */
    private void closeRequestStatus() {
        if (pendingRecyclerView == null)
            return;
        isRequesting = false;
        pendingRecyclerView.refreshComplete();
        pendingRecyclerView.loadMoreComplete();
        dialog.dismiss();
    }

    public void setmPullListener(BaseCallback<Boolean> pullListener) {
        mPullListener = pullListener;
    }

    public void swipflush() {
        // Skips the load when the user is not logged in, when views are not bound yet (aSwitch is
        // null) or while a request is running.
        if (!isLogin()) return;
        if (aSwitch == null)
            return;
        if (isRequesting)
            return;
        pageNo = 1;
        mdatas.clear();
        showProgress();
        if (aSwitch.isChecked()) {
            loadData(pair, false);
        } else {
            loadData(pair, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the progress dialog so it does not outlive the fragment's view.
        dialog.dismiss();
    }

    @Override
    public RxBaseFragment getmFragment() {
        return this;
    }

    @Override
    public void initToolbar() {
    }

    @Override
    public String getTitleName() {
        return getmTitle();
    }

    @Override
    public String getmTitle() {
        return BaseApplication.getContext().getString(R.string.nav_title_order_history_list);
    }

    /**
     * 币种筛选
     *
     * @param coinSymbol
     * @param currencySymbol
     */
    private void changePair(String coinSymbol, String currencySymbol) {
        // Example: ("ETH", "USDT") gives pair "ETH/USDT" and filter text "ETH/USDT". Two empty
        // symbols give pair "/" and the single "all" label, and one empty symbol shows the "all"
        // string in its place.
        pair = coinSymbol + "/" + currencySymbol;
        this.coinSymbol = coinSymbol;
        this.currencySymbol = currencySymbol;
        setFilterText();
        showProgress();
        // showProgress does nothing, and changeData calls it again.
        changeData();
    }

    private void showProgress() {
    }

    @Override
    public void showFilterView(View v) {
        // The popup edits a fresh copy of the applied filters plus the current pair, so the
        // applied filters change only if the popup calls back through update.
        mPendParamBean.setHasFilterHide(false);
        mPendParamBean.copy(mCurPendParamBean);
        mPendParamBean.setPair(coinSymbol, currencySymbol);
        mDropdownPendTokenMenu.showPopupWindow(mPendParamBean, v, view_mask);
    }

    /**
     * 保证金筛选
     * @return
     */
    private PopPendSuccessMarginMenu createMarginMenuPop() {
        PopPendSuccessMarginMenu pendSuccessMarginMenu;
        // The account type that iniMarginAccount sets on the popup copy is copied into the applied
        // filters, so the first load uses it.
        mPendParamBean.iniMarginAccount();
        mCurPendParamBean.setMAccountType(mPendParamBean.getMAccountType());
        pendSuccessMarginMenu = new PopPendSuccessMarginMenu(mActivity);
        pendSuccessMarginMenu.setMCallback(bean -> {
            update(bean);
        });
        return pendSuccessMarginMenu;
    }

    /**
     * 币币筛选
     * @return
     */
    private PopPendSuccessTokenMenu createMenuPop() {
        // The token menu applies the spot label with the TOKEN flag and mirrors it into the popup
        // copy.
        mCurPendParamBean.setMAccountType(new BasePendModel.FilterBean(BaseApplication.getContext().getString(R.string.btr_tab_spot), TradeEnumType.AccountType.TOKEN.getFlag()));
        mPendParamBean.setMAccountType(mCurPendParamBean.getMAccountType());
        PopPendSuccessTokenMenu pendSuccessTokenMenu = new PopPendSuccessTokenMenu(mActivity);
        pendSuccessTokenMenu.setMCallback(bean -> {
            update(bean);
        });
        // Opens the coin option screen with request code 234; onActivityResult sends its answer
        // back to this menu.
        pendSuccessTokenMenu.setCoinClick(bean -> QuavovexRouter.getQuavovexFundService().startROWCoinOptionActivityForResult(this, 1110, bean, 234));
        return pendSuccessTokenMenu;
    }

    private void setFilterText() {
        if (TextUtils.isEmpty(coinSymbol) && TextUtils.isEmpty(currencySymbol)) {
            tv_filter_coin.setText(getContext().getString(R.string.bill_type_all));
        } else {
            tv_filter_coin.setText(getShowTxt(coinSymbol) + "/" + getShowTxt(currencySymbol));
        }
    }

    private void update(PendParamBean bean) {
        // Applies the popup's choices, then changePair updates the symbols and the label and
        // reloads from page 1.
        mCurPendParamBean.copy(bean);
        changePair(bean.getMCoin(), bean.getMCurrency());
    }

    public String getShowTxt(String txt) {
        // Empty or null text is shown as the "all" string, so an unset side of a pair still reads
        // clearly.
        return TextUtils.isEmpty(txt) ? getContext().getString(R.string.bill_type_all) : txt;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for code 234 that carry extras are forwarded to the filter menu (the coin
        // picker answers 200).
        if (resultCode == Activity.RESULT_OK || resultCode == 200) {
            // result of the coin option page opened from the token menu
            if (requestCode == 234 && data != null && data.getExtras() != null) {
                mDropdownPendTokenMenu.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
