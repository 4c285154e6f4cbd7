/*
 * Lets the user pick a coin from a letter-grouped list or a live search, then either returns the
 * pick to the caller as an activity result or opens the recharge or withdraw screen, depending on
 * the integer type passed in the start bundle. The static start methods check login and
 * sub-account status, then pack the type, an optional coin list and an optional symbol into a
 * bundle. initViews reads that bundle and wires two adapters: a sectioned one over mList with a
 * header row, and a plain one over mSearchedList. initList then shows the passed coins, or fetches
 * assets and calls notifyList. notifyDataSetChanged rebuilds whichever list matches the current
 * query text and shows only its RecyclerView, and the click handlers read the tapped item back
 * from that visible list by position.
 */
package com.quavovex.module.fund.withdrawoption;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavovex.module.fund.R;
import com.quavovex.module.fund.manager.WalletAssetsManager;
import com.quavovex.module.fund.recharge.RechargeActivity;
import com.quavovex.module.fund.rowrecord.record.AddReduceActivity;
import com.quavovex.module.fund.withdraw.WithdrawActivityV2;
import com.quavovex.www.quavovex_library.alias.AliasManager;
import com.quavovex.www.quavovex_library.base.RxBaseActivity;
import com.quavovex.www.quavovex_library.base.RxBaseFragment;
import com.quavovex.www.quavovex_library.component.QuavovexRouter;
import com.quavovex.www.quavovex_library.manager.AccountManager;
import com.quavovex.www.quavovex_library.model.FundsCoinListBeanV2;
import com.quavovex.www.quavovex_library.model.NullItem;
import com.quavovex.www.quavovex_library.utils.ActivityRouter;
import com.quavovex.www.quavovex_library.utils.BigDecimalUtils;
import com.quavovex.www.quavovex_library.utils.ShenCeUtils;
import com.quavovex.www.quavovex_library.utils.SortHelper;
import com.quavovex.www.quavovex_library.utils.UsesPermissionUtils;
import com.quavovex.www.quavovex_library.widget.AppBar;
import com.quavovex.www.quavovex_library.widget.CancelSearchView;
import com.quavovex.www.quavovex_library.widget.ForbidDialog;
import com.quavovex.www.quavovex_library.widget.NullDelegate;
import com.quavovex.www.quavovex_library.widget.coin.HistoryCoinDB;
import com.quavovex.www.quavovex_library.widget.view.azsidebar.AZBaseAdapter;
import com.quavovex.www.quavovex_library.widget.view.azsidebar.AZItemEntity;
import com.quavovex.www.quavovex_library.widget.view.azsidebar.AZSideBarView;
import com.quavovex.www.quavovex_library.widget.view.azsidebar.AZTitleDecoration;
import com.quavovex.www.quavovex_library.widget.view.azsidebar.LettersComparator;
import com.frank.www.base_library.java8.Consumer;
import com.frank.www.base_library.toast.ToastUtils;
import com.frank.www.base_library.utils.CollectionUtils;
import com.frank.www.base_library.widget.SendButton;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public class WithdrawCoinOptionActivity extends RxBaseActivity implements SendButton.OnClickListener {
    private static final String KEY_COINLIST = "KEY_COINLIST";
    private static final String KEY_SYMBOL = "SYMBOL";
    public ConstraintLayout clRvContainer;
    public RecyclerView rowCoinRv;
    public RecyclerView rowCoinSearchedRv;
    public AppBar appBar;
    public CancelSearchView searchView;
    public AZSideBarView azBar;
    private String resultSymbol;
    private int type;
    private String mTitle;
    private NullItem mNullItem;
    /**
     * Backing list of the main adapter, holding mixed items: the HeaderItemBean at index 0, one
     * title String, then AZItemEntity rows or the NullItem. Each item is drawn by the delegate
     * whose isForViewType matches it, and the constructor and clearList keep the header at index
     * 0.
     */
    private final List<Object> mList = new ArrayList<>();
    private final List<Object> mSearchedList = new ArrayList<>();
    private final HeaderItemBean headerItemBean = new HeaderItemBean();
    private final AZItemEntity<HeaderItemBean> headerItemBeanWrapper = new AZItemEntity<>();
    /**
     * Only coins with a balance above zero, shown when the query is empty; mAllList below holds
     * every coin and is the pool the search filters, so a zero-balance coin can be found by search
     * but is absent from the default list.
     */
    private List<AZItemEntity<FundsCoinListBeanV2.ResultBean>> coins;
    private List<AZItemEntity<FundsCoinListBeanV2.ResultBean>> mAllList;
    private MultiItemTypeAdapter searchedAdapter;
    private WithdrawCoinHeaderDelegate rowCoinHeaderDelegate;
    private AZBaseAdapter adapter;

    /**
     * Delegates to UsesPermissionUtils with a fixed code; start calls it only for type 1331.
     */
    private static boolean checkAccount(Context context) {
        return UsesPermissionUtils.checkAccountPermission(context, 8);
    }

    /**
     * Renders any String item as a title row; each rebuild in notifyDataSetChanged inserts exactly
     * one String (mTitle), and both adapters register this delegate for it.
     */
    public class TitleSearchDelegate implements ItemViewDelegate<Object> {

        private TitleSearchDelegate() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_search_title_delegate;
        }

        @Override
        public boolean isForViewType(Object o, int pos) {
            // Matching on the runtime type means any String added to either list is drawn by this
            // delegate.
            return o instanceof String;
        }

        @Override
        public void convert(ViewHolder holder, Object o, int pos) {
            holder.setText(R.id.tv_item_title, (String) o);
        }
    }

    @Keep
    public static class HeaderItemBean {
        public Consumer<String> listener;
        public boolean isVisibility = false;
    }

    /**
     * Runs before any view exists: mList starts with the header, and mAllList and mNullItem are
     * created here because sortCoinList and notifyDataSetChanged use them without null checks.
     */
    public WithdrawCoinOptionActivity() {
        headerItemBeanWrapper.setValue(headerItemBean);
        headerItemBeanWrapper.setSortLetters("");
        mList.add(headerItemBean);
        mAllList = new ArrayList<>();
        mNullItem = new NullItem();
    }

    /**
     * Re-adds the header after clearing so it stays at position 0 of the main list; the searched
     * list gets no header, so it holds only a title and results.
     */
    private void clearList() {
        mList.clear();
        mList.add(headerItemBean);
        mSearchedList.clear();
    }

    private void initListener() {
        // One listener is shared by both adapters. position is an index into whichever adapter
        // fired, and goBackBill and goToRecharge resolve it against the list of the visible
        // RecyclerView, which is correct because notifyDataSetChanged shows only one of the two at
        // a time.
        MultiItemTypeAdapter.OnItemClickListener listener = new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only item views whose tag is a ResultBean go on; taps on rows without such a
                // tag, such as the header, title or empty row, do nothing.
                if (!(view.getTag() instanceof FundsCoinListBeanV2.ResultBean)) {
                    return;
                }
                FundsCoinListBeanV2.ResultBean resultBean = (FundsCoinListBeanV2.ResultBean) view.getTag();
                // Types 1110 and any type not listed here, such as 1120, return the pick through
                // goBackBill; 1231 leads to recharge and 1331 to withdraw.
                if (type == 1110) {
                    goBackBill(position);
                } else if (type == 1231) {
                    // The symbol is saved to history before navigating; the header widget is
                    // refreshed only while the header is shown, that is while the query is empty.
                    rowCoinHeaderDelegate.saveHistory(HistoryCoinDB.TRADE, resultBean.getSymbol());
                    if (headerItemBean.isVisibility) {
                        rowCoinHeaderDelegate.refreshHistoryCoinWidget();
                    }
                    goToRecharge(position);
                } else if (type == 1331) {
                    rowCoinHeaderDelegate.saveHistory(HistoryCoinDB.TRADE, resultBean.getSymbol());
                    if (headerItemBean.isVisibility) {
                        rowCoinHeaderDelegate.refreshHistoryCoinWidget();
                    }
                    goToWithdraw(resultBean);
                } else {
                    goBackBill(position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        };
        adapter.setOnItemClickListener(listener);
        searchedAdapter.setOnItemClickListener(listener);
        searchView.setTextChangeListener(new CancelSearchView.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a query of only spaces counts as empty and restores the default
                // list.
                String text = s.toString().trim();
                headerItemBean.isVisibility = TextUtils.isEmpty(text);
                if (headerItemBean.isVisibility) {
                    notifyDataSetChanged(coins);
                } else {
                    List<AZItemEntity<FundsCoinListBeanV2.ResultBean>> temp = new ArrayList<>();
                    for (AZItemEntity<FundsCoinListBeanV2.ResultBean> itemEntity : mAllList) {
                        // Case-insensitive substring match on the alias symbol over mAllList, for
                        // example query "bc" matches an alias "ABC".
                        if (AliasManager.getAliasSymbol(itemEntity.getValue().getSymbol()).toUpperCase().contains(text.toUpperCase())) {
                            temp.add(itemEntity);
                        }
                    }
                    // notifyDataSetChanged reads the query from the search view again to choose
                    // its mode, so a non-empty text here always takes the search branch there.
                    notifyDataSetChanged(temp);
                }
            }
        });
    }

    /**
     * Menu handler bound in initToolBar for the default type; it returns Unit so it can be passed
     * as the AppBar's Kotlin callback, and it opens AddReduceActivity with empty strings and 1.
     */
    private Unit launchAddReduceActivity() {
        AddReduceActivity.Companion.launch(mContext, "", "", 1);
        return null;
    }

    /**
     * Called through the header listener; type 1231 goes straight to recharge, and every other
     * type writes the symbol's alias into the search box instead of navigating.
     */
    private void handleCoinPicked(String symbol) {
        if (type == 1231) {
            goToRecharge(symbol);
        } else {
            searchView.setEditText(AliasManager.getAliasSymbol(symbol));
        }
    }

    private void scrollToLetter(String letter) {
        // -1 means no item carries that letter, in which case the list does not move.
        final int position = adapter.getSortLettersFirstPosition(letter);
        if (position != -1) {
            // stop any running scroll before jumping to the letter's first item
            try {
                // Calls RecyclerView's non-public cancelScroll through reflection; if that fails
                // the error is only printed and the jump below still happens.
                Method method = RecyclerView.class.getDeclaredMethod("cancelScroll");
                method.setAccessible(true);
                method.invoke(rowCoinRv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) rowCoinRv.getLayoutManager();
            // Offset 0 pins the letter's first item to the top, where a plain scrollToPosition
            // would only bring it into view.
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * The parameter shadows the coins field. The mode is chosen by the search text, not by the
     * caller, and both lists are cleared on every call. An empty or null argument shows mNullItem
     * with the tip for that mode.
     */
    private void notifyDataSetChanged(List<AZItemEntity<FundsCoinListBeanV2.ResultBean>> coins) {
        clearList();
        String query = searchView.getEditText().toString().trim();
        if (TextUtils.isEmpty(query)) {
            mTitle = this.getString(R.string.coin_list);
            mNullItem.mTip = this.getString(R.string.tip_no_withdraw_coin);
            mList.add(mTitle);
            if (CollectionUtils.isNotEmpty(coins)) {
                mList.addAll(coins);
            } else {
                mList.add(mNullItem);
            }
            clRvContainer.setVisibility(View.VISIBLE);
            rowCoinSearchedRv.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            mTitle = this.getString(R.string.search_result);
            mNullItem.mTip = this.getString(R.string.tip_no_search_result);
            mSearchedList.add(mTitle);
            if (CollectionUtils.isNotEmpty(coins)) {
                // Sorts the given list in place by match quality, so the caller's list order
                // changes too.
                SortHelper.getInstance().sortCoinBeanListBySearchMatch(query, coins);
                mSearchedList.addAll(coins);
            } else {
                mSearchedList.add(mNullItem);
            }
            // Swaps visibility so that only one RecyclerView shows; position lookups in the click
            // handlers depend on this.
            clRvContainer.setVisibility(View.GONE);
            rowCoinSearchedRv.setVisibility(View.VISIBLE);
            searchedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bindView() {
        // initViews dereferences every field assigned here, so these lookups must have run first.
        super.bindView();
        appBar = v(R.id.appbar_rowcoin_option);
        rowCoinRv = v(R.id.row_coin_rv);
        rowCoinSearchedRv = v(R.id.row_coin_searched_rv);
        clRvContainer = v(R.id.cl_rv_container);
        searchView = v(R.id.cancelSearchView);
        azBar = v(R.id.az_bar);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Reads the keys written by the start methods. A missing type reads as 0, which falls to
        // the goBackBill branch and the default toolbar. A missing coin list makes sortCoinList
        // return null, which sends initList to fetch assets.
        resultSymbol = savedInstanceState.getString(KEY_SYMBOL);
        type = savedInstanceState.getInt("intent_type");
        coins = sortCoinList(savedInstanceState.getParcelableArrayList(KEY_COINLIST));
        searchView.setHint(mContext.getResources().getString(R.string.search));
        headerItemBean.listener = this::handleCoinPicked;
        headerItemBean.isVisibility = true;
        adapter = new AZBaseAdapter(this, mList);
        WithdrawCoinOptionDelegate withdrawCoinOptionDelegate = new WithdrawCoinOptionDelegate(mContext);
        // The delegate's flag is true only for types 1110 and 1120.
        withdrawCoinOptionDelegate.flag = type == 1110 || type == 1120;
        rowCoinHeaderDelegate = new WithdrawCoinHeaderDelegate(type);
        // The same option delegate instance is registered on both adapters; the header delegate
        // goes only on the main adapter because mSearchedList never holds the header.
        adapter.addItemViewDelegate(rowCoinHeaderDelegate);
        adapter.addItemViewDelegate(withdrawCoinOptionDelegate);
        adapter.addItemViewDelegate(new NullDelegate());
        adapter.addItemViewDelegate(new TitleSearchDelegate());
        rowCoinRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        AZTitleDecoration.TitleAttributes mTitleAttributes = new AZTitleDecoration.TitleAttributes(mContext);
        mTitleAttributes.setBackgroundColor(getResources().getColor(R.color.bg_e_secondary))
                .setItemHeight(24)
                .setTextSize(12)
                .setTextColor(getResources().getColor(R.color.tc_secondary))
                .setTextPadding(16);
        // Draws letter section headers over the main list using each entity's sort letters.
        rowCoinRv.addItemDecoration(new AZTitleDecoration(mTitleAttributes));
        rowCoinRv.setAdapter(adapter);
        searchedAdapter = new MultiItemTypeAdapter(this, mSearchedList);
        searchedAdapter.addItemViewDelegate(withdrawCoinOptionDelegate);
        searchedAdapter.addItemViewDelegate(new NullDelegate());
        searchedAdapter.addItemViewDelegate(new TitleSearchDelegate());
        //搜索
        rowCoinSearchedRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rowCoinSearchedRv.setAdapter(searchedAdapter);
        // Side-bar letter taps jump the main list through scrollToLetter.
        azBar.setOnLetterChangeListener(this::scrollToLetter);
        // Must follow the creation of both adapters because it sets their click listeners;
        // initList comes last so its first rebuild finds both adapters ready.
        initListener();
        initList();
        searchView.hideCancelTTV();
    }

    public void initList() {
        if (CollectionUtils.isEmpty(coins)) {
            // A null or empty coin list triggers an asynchronous asset request bound to this
            // activity's lifecycle, whose result arrives in notifyList.
            WalletAssetsManager.getInstance().requestAssets(mContext, bindToLifecycle(), this::notifyList);
        } else {
            notifyDataSetChanged(coins);
        }
    }

    @Override
    public void initToolBar() {
        setLightStutasBarStyle(R.color.bg_e_tertiary);
        // Reads type, so it relies on type having been set from the bundle; for type 1231 the app
        // bar is left as it is.
        if (type == 1110 || type == 1120) {
            appBar.setNavigationIcon(R.drawable.vector_close);
            appBar.setTitle(R.string.choose_coin);
            appBar.setVisibility(View.VISIBLE);
        } else if (type == 1231) {
        } else {
            appBar.setTitle(R.string.title_choose_withdraw_coin);
            appBar.setMenu(this.getString(R.string.row_one));
            appBar.setOnMenu1Listener(this::launchAddReduceActivity);
            appBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.bmf_activity_withdraw_option;
    }

    @Override
    public boolean isAnim() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the nav_back view is handled; any other click is ignored.
        if (v.getId() == R.id.nav_back) {
            finish();
        }
    }

    public void goBackBill(int position) {
        // position counts the non-coin rows too: in the main list the header is 0, the title 1 and
        // the first coin 2, while in the search list the first coin is 1.
        List<Object> list = rowCoinSearchedRv.getVisibility() == View.VISIBLE ? mSearchedList : mList;
        FundsCoinListBeanV2.ResultBean bean = (FundsCoinListBeanV2.ResultBean) ((AZItemEntity<?>) list.get(position)).getValue();
        // Result code 200 carries symbol, name, coin_id and that raw position back to the caller.
        setResult(200, new Intent().putExtra("symbol", bean.getSymbol()).putExtra("name", bean.getName())
                .putExtra("coin_id", bean.getId()).putExtra("position", position));
        finish();
    }

    public void goToRecharge(int position) {
        List<Object> list = rowCoinSearchedRv.getVisibility() == View.VISIBLE ? mSearchedList : mList;
        FundsCoinListBeanV2.ResultBean bean = (FundsCoinListBeanV2.ResultBean) ((AZItemEntity<?>) list.get(position)).getValue();
        // An enable_deposit of 0 only shows a toast; any other value opens recharge.
        if (0 == bean.getEnable_deposit()) {
            ToastUtils.show(R.string.bmf_recharge_paused);
        } else {
            goToRecharge(bean.getSymbol());
        }
    }

    public void goToRecharge(String symbol) {
        RechargeActivity.start(mContext, bindToLifecycle(), mTrackFromPage, symbol);
    }

    public void goToWithdraw(FundsCoinListBeanV2.ResultBean item) {
        // An enable_withdraw of 0 shows the coin's forbid text; otherwise the withdraw screen gets
        // the coin's balance fields.
        if (item.getEnable_withdraw() == 0) {
            toastShort(item.getGlobal_forbid_info());
        } else {
            WithdrawActivityV2.Companion.start(this, item.getSymbol(), item.getName(), item.getTotalBalance(), item.getCNYValue(),
                    item.getBalance(), item.getFreeze(), item.getDeposit_type(), item.getConfirm_count(), mTrackFromPage);
            // Finishing here makes Back from the withdraw screen skip this picker.
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the search box's focus on every start.
        searchView.clearEditFocus();
    }

    public void notifyList(List<FundsCoinListBeanV2.ResultBean> coinList) {
        // The asset request can answer before the adapters exist; such a result is dropped.
        if (null == adapter) {
            return;
        }
        if (null == searchedAdapter) {
            return;
        }
        // Fetched coins are appended to the existing coins list rather than replacing it.
        if (coins == null) {
            coins = new ArrayList<>();
        }
        // Type 1110 puts a made-up "all coins" entry with id 0 and empty sort letters before the
        // fetched coins; it skips sortCoinList, so it is not in mAllList and search never finds
        // it.
        if (type == 1110) {
            AZItemEntity<FundsCoinListBeanV2.ResultBean> allCoinsEntity = new AZItemEntity<>();
            FundsCoinListBeanV2.ResultBean coin = new FundsCoinListBeanV2.ResultBean();
            coin.setSymbol(getString(R.string.periodic_storage_all_coin));
            coin.setId(0);
            allCoinsEntity.setValue(coin);
            allCoinsEntity.setSortLetters("");
            coins.add(allCoinsEntity);
        }
        if (CollectionUtils.isNotEmpty(coinList)) {
            // sortCoinList also rebuilds mAllList from coinList and keeps only positive balances
            // for this list.
            coins.addAll(sortCoinList(coinList));
        }
        notifyDataSetChanged(coins);
    }

    private void showHintDialog(String hintDesc) {
        ForbidDialog.newInstance(this)
                .setTitle("")
                .setContent(hintDesc)
                .show();
    }

    /**
     * Wraps each bean and buckets it by the first character of its alias, upper-cased, with
     * anything outside A-Z going to "#": an alias "abc" goes under "A" and "1abc" under "#". A
     * null input returns null and leaves mAllList as it was.
     */
    private List<AZItemEntity<FundsCoinListBeanV2.ResultBean>> sortCoinList(List<FundsCoinListBeanV2.ResultBean> coins) {
        if (coins == null) {
            return null;
        }
        List<AZItemEntity<FundsCoinListBeanV2.ResultBean>> mTempOptionList = new ArrayList<>();
        mAllList.clear();
        for (FundsCoinListBeanV2.ResultBean coin : coins) {
            BigDecimal balance = BigDecimalUtils.INSTANCE.getBigDecimalSafe(coin.getBalance());
            AZItemEntity<FundsCoinListBeanV2.ResultBean> itemEntity = new AZItemEntity<>();
            itemEntity.setValue(coin);
            // substring(0, 1) needs an alias of at least one character.
            String name = AliasManager.getAliasSymbol(coin.getSymbol()).substring(0, 1).toUpperCase();
            if (name.matches("[A-Z]")) {
                itemEntity.setSortLetters(name.toUpperCase());
            } else {
                itemEntity.setSortLetters("#");
            }
            itemEntity.setSortName(coin.getSymbol());
            mAllList.add(itemEntity);
            // compareTo returns 1 only when balance is above zero, so zero and negative balances
            // reach mAllList but not the returned list.
            if (balance.compareTo(BigDecimal.ZERO) != 1)
                continue;
            mTempOptionList.add(itemEntity);
        }
        // Both lists are ordered by LettersComparator, so sections appear in letter order and
        // search results start from that order.
        Collections.sort(mAllList, new LettersComparator());
        Collections.sort(mTempOptionList, new LettersComparator());
        return mTempOptionList;
    }

    public static void start(Context context, int type, @Nullable ArrayList<FundsCoinListBeanV2.ResultBean> coins) {
        // Types 1231 and 1331 send a logged-out user to login and show a blocking dialog to a
        // sub-account.
        if (type == 1231 || type == 1331) {
            if (!AccountManager.getInstance().isLogin()) {
                QuavovexRouter.getQuavovexAccount().startLogin(context);
                return;
            }
            if (AccountManager.getInstance().getAccount().isChildAccount()) {
                ForbidDialog.newInstance(context)
                        .setTitle(context.getString(R.string.toast_blocked_title))
                        .setContent(context.getString(R.string.tip_not_supported_for_subaccount))
                        .show();
                return;

            }
        }
        // For every other type this is the only login check, and it returns without prompting.
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }

        // Type 1331 also needs checkAccount to pass, or nothing opens.
        if (1331 == type) {
            if (!checkAccount(context)) {
                return;
            }
        }
        Intent intent = new Intent(context, WithdrawCoinOptionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("intent_type", type);
        bundle.putParcelableArrayList(KEY_COINLIST, coins);
        intent.putExtras(bundle);
        ActivityRouter.router(context, intent);
    }

    /**
     * Same checks for 1231 and 1331 as start, but other types open without a login check and there
     * is no checkAccount step; the chosen coin comes back through goBackBill with result code 200.
     */
    public static void startForResult(Activity context, int type, @Nullable ArrayList<FundsCoinListBeanV2.ResultBean> coins, String symbol, int requestCode) {
        if (type == 1231 || type == 1331) {
            if (!AccountManager.getInstance().isLogin()) {
                QuavovexRouter.getQuavovexAccount().startLogin(context);
                return;
            }
            if (AccountManager.getInstance().getAccount().isChildAccount()) {
                ForbidDialog.newInstance(context)
                        .setTitle(context.getString(R.string.toast_blocked_title))
                        .setContent(context.getString(R.string.tip_not_supported_for_subaccount))
                        .show();
                return;
            }
        }
        Intent intent = new Intent(context, WithdrawCoinOptionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("intent_type", type);
        bundle.putParcelableArrayList(KEY_COINLIST, coins);
        bundle.putString(KEY_SYMBOL, symbol);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Always opens type 1231 with a null coin list, which makes initList fetch assets, and passes
     * the tracking page under "intent_track_from_page".
     */
    public static void startRecharge(Context context, int type, ShenCeUtils.TrackPage from) {
        if (!AccountManager.getInstance().isLogin()) {
            QuavovexRouter.getQuavovexAccount().startLogin(context);
            return;
        }
        if (AccountManager.getInstance().getAccount().isChildAccount()) {
            ForbidDialog.newInstance(context)
                    .setTitle(context.getString(R.string.toast_blocked_title))
                    .setContent(context.getString(R.string.tip_not_supported_for_subaccount))
                    .show();
            return;

        }
        // Repeats the login check already made at the top of this method.
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        Intent intent = new Intent(context, WithdrawCoinOptionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("intent_type", 1231);
        bundle.putSerializable("intent_track_from_page", from);
        bundle.putParcelableArrayList(KEY_COINLIST, null);
        intent.putExtras(bundle);
        ActivityRouter.router(context, intent);
    }

    /**
     * Fragment variant of startForResult, so the result goes to the fragment's onActivityResult;
     * the checks match the Activity variant.
     */
    public static void startForResult(RxBaseFragment fragment, int type, @Nullable ArrayList<FundsCoinListBeanV2.ResultBean> coins, String symbol, int requestCode) {
        if (type == 1231 || type == 1331) {
            if (!AccountManager.getInstance().isLogin()) {
                QuavovexRouter.getQuavovexAccount().startLogin(fragment.mActivity);
                return;
            }
            if (AccountManager.getInstance().getAccount().isChildAccount()) {
                ForbidDialog.newInstance(fragment.mActivity)
                        .setTitle(fragment.getString(R.string.toast_blocked_title))
                        .setContent(fragment.getString(R.string.tip_not_supported_for_subaccount))
                        .show();
                return;
            }
        }
        Intent intent = new Intent(fragment.getContext(), WithdrawCoinOptionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("intent_type", type);
        bundle.putParcelableArrayList(KEY_COINLIST, coins);
        bundle.putString(KEY_SYMBOL, symbol);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestCode);
    }
}
