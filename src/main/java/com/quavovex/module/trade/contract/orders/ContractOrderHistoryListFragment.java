/*
 * Shows a paged history of contract orders, with filters for pair, order side and time.
 * newInstance stores the pair and account flag. initData reads them back, picks a coin-margined or
 * USDT-margined presenter and wires pull-to-refresh, load-more, the switch and the filter popup to
 * it. Results come back through the presenter callback, which sets the stateful layout, copies the
 * rows into the adapter and clears isRequesting. initData relies on the views that bindView
 * assigns.
 */
package com.quavovex.module.trade.contract.orders;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavovex.module.trade.R;
import com.quavovex.module.trade.activity.pend.BasePendModel;
import com.quavovex.module.trade.activity.pend.v2.IFilterView;
import com.quavovex.module.trade.activity.pend.v2.pop.PendParamBean;
import com.quavovex.module.trade.activity.pend.v2.pop.PopPendContractMenu;
import com.quavovex.module.trade.contract.orders.bean.ContractOrderHistoryBean;
import com.quavovex.module.trade.contract.orders.constract.ContractOrderHistoryListContract;
import com.quavovex.module.trade.contract.orders.presenter.COrderDealPresenter;
import com.quavovex.module.trade.contract.orders.presenter.CoinCOrderDealPresenter;
import com.quavovex.module.trade.contract.orders.presenter.UsdtCOrderDealPresenter;
import com.quavovex.module.trade.spot.pend.ListPresenter;
import com.quavovex.www.quavovex_library.alias.AliasManager;
import com.quavovex.www.quavovex_library.base.RxBaseFragment;
import com.quavovex.www.quavovex_library.model.BaseModelBean;
import com.quavovex.www.quavovex_library.type.TradeEnumType;
import com.quavovex.www.quavovex_library.utils.adapter.IFragmentBean;
import com.quavovex.www.quavovex_library.widget.view.StatefulLayout;
import com.frank.www.base_library.application.BaseApplication;
import com.frank.www.base_library.utils.CollectionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 合约委托历史
 */
public class ContractOrderHistoryListFragment extends RxBaseFragment implements ContractOrderHistoryListContract.View, IFragmentBean, IFilterView {


    /**
     * Shows the current pair, or the all-coins text when no pair is set; tapping it calls
     * selectCoin.
     */
    public TextView tv_filter_coin;
    public SmartRefreshLayout smartRefreshLayout;

    /**
     * Its list is replaced in full each time the presenter callback runs.
     */
    private MultiItemTypeAdapter mAdapter;


    /**
     * Chosen by initPresenter from the account flag; it holds the pair, order side and time range
     * that each refresh uses.
     */
    private COrderDealPresenter mListPresenter;
    public StatefulLayout statefulLayout;
    public RecyclerView recyclerView;
    public Switch aSwitch;


    /**
     * Set when a refresh starts and cleared by closeRequestStatus; the switch listener reads it to
     * refuse toggles while a load is running.
     */
    private boolean isRequesting = false;
    /**
     * Holds the switch's checked state from the last toggle that was accepted.
     */
    private boolean hideOther = true;
    /**
     * Filter popup; its callback is update, which applies the chosen filters.
     */
    private PopPendContractMenu mDropdownPendTokenMenu;
    /**
     * Reused on every popup opening; showFilterView reloads its fields from the presenter, while
     * the side list is set only once in initData.
     */
    private PendParamBean mPendParamBean = new PendParamBean();

    /**
     * Passed to the popup when it is shown.
     */
    public View view_mask;

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

        // Requires arguments, so the fragment must be created through newInstance or given the
        // same keys.
        final int accountTypeFlag = getArguments().getInt("intent_type");
        mDropdownPendTokenMenu = new PopPendContractMenu(mActivity);
        mDropdownPendTokenMenu.setMCallback(this::update);
        mDropdownPendTokenMenu.setMAccountTypeFlag(accountTypeFlag);
        // The presenter must exist before setPair, which writes the pair into it.
        mListPresenter = initPresenter(accountTypeFlag);
        setPair(getArguments().getString("intent_code"));
        // Starts with an empty list; initAdapter lets the presenter configure the adapter.
        mAdapter = new MultiItemTypeAdapter(getContext(), new ArrayList<>());
        mListPresenter.initAdapter(mAdapter);
        // Pair changes that start in the presenter go through changePair, so the label updates and
        // a refresh follows.
        mListPresenter.setCoinPairChange(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                changePair(s);
                return null;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        // The loading overlay appears only when there are no rows, so existing rows stay visible
        // during a pull-to-refresh.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            isRequesting = true;
            mListPresenter.onRefresh();
            if (CollectionUtils.isEmpty(mAdapter.getDatas())) {
                statefulLayout.onLoading(0);
            }
        });
        // Load-more does not set isRequesting, so the switch is not blocked during paging.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> mListPresenter.onLoadMore());

        aSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isRequesting) {
                // revert the toggle while a request is still running
                aSwitch.setChecked(!aSwitch.isChecked());
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                return;
            }
            hideOther = isChecked;
            isRequesting = true;
            mListPresenter.onRefresh();
            if (CollectionUtils.isEmpty(mAdapter.getDatas())) {
                statefulLayout.onLoading(0);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });

        mListPresenter.setMLifecycle(bindLifecycle());
        // Handles each result the presenter reports. No rows with the success status gives the
        // empty view. No rows with any other status gives a failure view whose retry shows loading
        // and refreshes again. Any rows give the success view.
        mListPresenter.setMCallBck(new Function1<ListPresenter<?>, Unit>() {
            @Override
            public Unit invoke(ListPresenter<?> listPresenter) {
                List mDatas = listPresenter.getMData();
                if (mDatas.isEmpty()) {
                    if (listPresenter.getStatus() == ListPresenter.Companion.getStatus_suc()) {
                        statefulLayout.onEmpty();
                    } else {
                        statefulLayout.onFailure(0, () -> {
                            statefulLayout.onLoading(0);
                            mListPresenter.onRefresh();
                        });
                    }
                } else {
                    statefulLayout.onSuccess();
                }
                // Load-more stays enabled only while the presenter reports more pages.
                if (mListPresenter.haveMore()) {
                    smartRefreshLayout.setEnableLoadMore(true);

                } else {
                    smartRefreshLayout.setEnableLoadMore(false);
                }
                // Clears isRequesting, so the switch accepts toggles again.
                closeRequestStatus();

                // Copies rather than shares the presenter's list, because the adapter was built
                // with its own list.
                mAdapter.getDatas().clear();
                mAdapter.getDatas().addAll(mDatas);
                mAdapter.notifyDataSetChanged();
                return null;
            }
        });
        // Side filter options with codes 0 to 4, where 0 means all types; the first entry is the
        // default for both the popup bean and the presenter.
        List<BasePendModel.FilterBean> mSide = new ArrayList<>();
        mSide.add(new BasePendModel.FilterBean(BaseApplication.getContext().getString(R.string.btr_all_type), 0));
        mSide.add(new BasePendModel.FilterBean(BaseApplication.getContext().getString(R.string.lab_flag_coin_contract_ol), 1));
        mSide.add(new BasePendModel.FilterBean(BaseApplication.getContext().getString(R.string.lab_flag_coin_contract_os), 2));
        mSide.add(new BasePendModel.FilterBean(BaseApplication.getContext().getString(R.string.lab_flag_coin_contract_cl), 3));
        mSide.add(new BasePendModel.FilterBean(BaseApplication.getContext().getString(R.string.lab_flag_coin_contract_cs), 4));
        mPendParamBean.setSide(mSide, mSide.get(0));
        mListPresenter.setOrderSide(mSide.get(0));


        // Initial load; setting isRequesting blocks the switch until the first callback.
        isRequesting = true;
        mListPresenter.onRefresh();
        statefulLayout.onLoading(0);

    }


    /**
     * --------------------------------------- private method ---------------------------------------
     */
    private void changePair(String pair) {
        setPair(pair);
        // autoRefresh goes through the refresh listener, so isRequesting and the loading overlay
        // are handled the same way as for a manual pull.
        smartRefreshLayout.autoRefresh();
    }

    private void closeRequestStatus() {
        // Both finish calls are made because the same callback serves refresh and load-more.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        isRequesting = false;
    }


    private COrderDealPresenter initPresenter(int accountTypeFlag) {
        final COrderDealPresenter presenter;
        // Only the CONTRACT_COIN flag gets the coin presenter; any other value gets the USDT
        // presenter.
        if (accountTypeFlag == TradeEnumType.AccountType.CONTRACT_COIN.getFlag()) {
            presenter = new CoinCOrderDealPresenter(getContext());
        } else {
            presenter = new UsdtCOrderDealPresenter(getContext());

        }
        return presenter;
    }

    /**
     * --------------------------------------- createContract ---------------------------------------
     */
    @Override
    public RxBaseFragment getmFragment() {
        return this;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_contract_order_history_list;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public <M> LifecycleTransformer<M> bindLifecycle() {
        return bindToLifecycle();
    }


    @Override
    public void fail(BaseModelBean.Error error) {
    }

    @Override
    public String getTitleName() {
        return getmTitle();
    }

    @Override
    public String getmTitle() {
        return BaseApplication.getContext().getString(R.string.nav_title_order_history_list);
    }


    @Override
    public void success(ContractOrderHistoryBean contractOrderHistoryBean) {

    }

    @Override
    public void bindView() {
        aSwitch = v(R.id.pending_switch);
        view_mask = v(R.id.view_mask);
        recyclerView = v(R.id.recyclerView);
        statefulLayout = v(R.id.statefulLayout);
        tv_filter_coin = v(R.id.tv_filter_coin, view -> {
            selectCoin();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        smartRefreshLayout = v(R.id.smartRefreshLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result changes the pair, which is read from the "intent_for_result"
        // extra.
        if (resultCode == Activity.RESULT_OK) {
            changePair(data.getStringExtra("intent_for_result"));
        }
    }

    // region callback
    public void selectCoin() {
        // Passes null to the presenter's coin selection.
        mListPresenter.selectCoin(null);
    }
    //endregion

    private void setPair(String code) {
        // A null or empty code means all coins: the presenter pair becomes "" and the label shows
        // the all-coins text. Otherwise the label shows the alias of the pair the presenter
        // stores.
        if (!TextUtils.isEmpty(code)) {
            mListPresenter.setMPair(code);
            String coinPair = AliasManager.getAliasPair(mListPresenter.getMPair(), "");
            tv_filter_coin.setText(coinPair);
        } else {
            mListPresenter.setMPair("");
            tv_filter_coin.setText(getResources().getString(R.string.lab_all_coins_currency));
        }

    }

    /**
     * A null pair means all coins through setPair; accountTypeFlag must not be null, because
     * putInt unboxes it.
     */
    public static ContractOrderHistoryListFragment newInstance(@Nullable String pair, Integer accountTypeFlag) {
        ContractOrderHistoryListFragment orderHistoryListFragment = new ContractOrderHistoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_code", pair);
        bundle.putInt("intent_type", accountTypeFlag);
        orderHistoryListFragment.setArguments(bundle);

        return orderHistoryListFragment;
    }

    @Override
    public void showFilterView(@NonNull View view) {
        // Loads the presenter's current pair, times and side into the bean so the popup opens
        // showing the filters in use.
        mPendParamBean.setMPair(mListPresenter.getMPair());
        mPendParamBean.setHasFilterHide(false);
        mPendParamBean.setStartTime(mListPresenter.getStarTime());
        mPendParamBean.setmEndTime(mListPresenter.getEndTime());
        mPendParamBean.setSideBean(mListPresenter.getOrderSide());
        mDropdownPendTokenMenu.showPopupWindow(mPendParamBean, view, view_mask);
    }

    private void update(PendParamBean it) {
        // Side and time are set before changePair so that the refresh it triggers uses the new
        // values.
        mListPresenter.setOrderSide(it.getSideBean());
        mListPresenter.setTime(it.getStarTime(), it.getEndTime());
        changePair(it.getMPair());
    }
}
