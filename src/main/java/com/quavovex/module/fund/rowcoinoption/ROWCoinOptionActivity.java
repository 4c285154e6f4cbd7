/*
 * Coin picker screen. The static launchers check login and sub-account status, then put a type
 * code, an optional coin list and a preselected symbol into the Intent extras. initViews reads
 * them from its Bundle and wraps each coin in an AZItemEntity keyed by the first letter of its
 * alias. It then fills a lettered list whose first row is always a shared header item. Typing in
 * the search view swaps that list for a filtered list sorted by how well each coin matches. A tap
 * on a coin opens recharge for type 1231 or withdraw for type 1331; any other type returns the
 * coin to the caller as result 200 and finishes.
 */
package com.quavovex.module.fund.rowcoinoption;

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
import com.quavovex.www.quavovex_library.utils.ActivityRouter;
import com.quavovex.www.quavovex_library.utils.ShenCeUtils;
import com.quavovex.www.quavovex_library.utils.SortHelper;
import com.quavovex.www.quavovex_library.utils.UsesPermissionUtils;
import com.quavovex.www.quavovex_library.widget.AppBar;
import com.quavovex.www.quavovex_library.widget.CancelSearchView;
import com.quavovex.www.quavovex_library.widget.ForbidDialog;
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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public class ROWCoinOptionActivity extends RxBaseActivity implements SendButton.OnClickListener {


    private static final String KEY_COINLIST = "KEY_COINLIST";
    /**
     * Extra key for the preselected symbol. Only the startForResult launchers set it, and
     * initViews hands it to the row delegate as chooseSymbol.
     */
    private static final String KEY_SYMBOL = "SYMBOL";
    /**
     * Passes 8 to UsesPermissionUtils.checkAccountPermission. start calls this only for type 1331
     * and opens nothing when it returns false.
     */
    private static boolean checkAccount(Context context) {
        return UsesPermissionUtils.checkAccountPermission(context, 8);
    }
    /**
     * Mode code from the extras; it picks the toolbar, header visibility and tap action. 1231
     * leads to recharge and 1331 to withdraw; every other value returns the tapped coin. 1110 and
     * 1120 share the plain picker toolbar and set the row delegate's flag, and 1110 also gets an
     * all-coins row in notifyList.
     */
    private int type;
    private String resultSymbol;

    private AZBaseAdapter adapter;

    public AZSideBarView azBar;

    public AppBar appBar;
    public RecyclerView rowCoinRv;
    public RecyclerView rowCoinSearchedRv;
    public ConstraintLayout clRvContainer;
    public CancelSearchView searchView;
    /**
     * Rows of the main list. Index 0 always holds headerItemBeanWrapper, so adapter positions
     * equal list indexes, and the click handler reads mList.get(position) directly.
     */
    private final List<AZItemEntity<?>> mList = new ArrayList<>();
    /**
     * Search results only, with no header row; afterTextChanged rebuilds it from coins on each
     * non-empty keyword.
     */
    private final List<AZItemEntity<?>> mSearchedList = new ArrayList<>();

    private ROWCoinHeaderDelegate rowCoinHeaderDelegate;
    private MultiItemTypeAdapter searchedAdapter;
    /**
     * One header state shared by the header row; initViews sets its listener and visibility from
     * type before the adapter is built.
     */
    private final HeaderItemBean headerItemBean = new HeaderItemBean();
    /**
     * The empty sort letter keeps the header out of every lettered group.
     */
    private final AZItemEntity<HeaderItemBean> headerItemBeanWrapper = new AZItemEntity<>();


    /**
     * Sorted wrapped coins; null until initViews runs and also when no list was passed. Search
     * filters from it, and notifyList appends fetched coins to it.
     */
    private List<AZItemEntity<FundsCoinListBeanV2.ResultBean>> coins;


    /**
     * Adding the header here keeps mList non-empty, with the header first, before any coin data
     * arrives.
     */
    public ROWCoinOptionActivity() {
        headerItemBeanWrapper.setValue(headerItemBean);
        headerItemBeanWrapper.setSortLetters("");
        mList.add(headerItemBeanWrapper);
    }

    /**
     * Needs adapter, searchedAdapter and searchView to be set, so initViews calls it only after
     * building both adapters.
     */
    private void initListener() {
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Guards against taps whose position no longer fits the list, for example during a
                // refresh.
                if (mList == null || mList.size() == 0 || mList.size() <= position) {
                    return;
                }
                // The header row holds a HeaderItemBean, so a tap on it is ignored here.
                if(!(mList.get(position).getValue() instanceof FundsCoinListBeanV2.ResultBean)) return;
                FundsCoinListBeanV2.ResultBean bean = (FundsCoinListBeanV2.ResultBean)mList.get(position).getValue();
                if (type == 1110) {
                    goBackBill(mList, position);
                } else if (1231 == type) {
                    // Recharge taps are saved to the trade history; the header's history widget is
                    // refreshed only when the header is shown, which initViews arranges only for
                    // type 1231.
                    rowCoinHeaderDelegate.saveHistory(HistoryCoinDB.TRADE, bean.getSymbol());
                    if (headerItemBean.isVisibility){
                        rowCoinHeaderDelegate.refreshHistoryCoinWidget();
                    }
                    goToRecharge(mList, position);
                } else if (1331 == type) {
                    goToWithdraw(bean);
                } else {
                    goBackBill(mList, position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Same routing as the main list, but positions index mSearchedList, which has no header
        // row.
        searchedAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (mSearchedList == null || mSearchedList.size() == 0 || mSearchedList.size() <= position) {
                    return;
                }
                if(!(mSearchedList.get(position).getValue() instanceof FundsCoinListBeanV2.ResultBean)) return;
                FundsCoinListBeanV2.ResultBean bean = (FundsCoinListBeanV2.ResultBean)mSearchedList.get(position).getValue();
                if (type == 1110) {
                    goBackBill(mSearchedList, position);
                } else if (1231 == type) {
                    rowCoinHeaderDelegate.saveHistory(HistoryCoinDB.TRADE, bean.getSymbol());
                    if (headerItemBean.isVisibility){
                        rowCoinHeaderDelegate.refreshHistoryCoinWidget();
                    }
                    goToRecharge(mSearchedList, position);
                } else if (1331 == type) {
                    goToWithdraw(bean);
                } else {
                    goBackBill(mSearchedList, position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        searchView.setTextChangeListener(new CancelSearchView.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Until coins exists there is nothing to filter, so text typed before data arrives
                // changes nothing.
                if (coins == null) {
                    return;
                }

                String keyWord = s.toString().trim();
                // A keyword that trims to empty, such as "  ", shows the lettered list again and
                // hides the results.
                if (TextUtils.isEmpty(keyWord)) {
                    clRvContainer.setVisibility(View.VISIBLE);
                    rowCoinSearchedRv.setVisibility(View.GONE);
                } else {
                    clRvContainer.setVisibility(View.GONE);
                    rowCoinSearchedRv.setVisibility(View.VISIBLE);

                    // Cleared first so that results from the previous keyword do not add up.
                    mSearchedList.clear();

                    for (AZItemEntity<FundsCoinListBeanV2.ResultBean> coin : coins) {
                        // Case-insensitive substring test on the alias symbol: keyword "bt"
                        // matches an alias "BTC" because both are upper-cased first.
                        if (AliasManager.getAliasSymbol(coin.getValue().getSymbol()).toUpperCase().contains(keyWord.toUpperCase())) {
                            mSearchedList.add(coin);
                        }
                    }
                    //按照搜索字符的匹配程度排序
                    SortHelper.getInstance().sortCoinBeanListBySearchMatch(keyWord, mSearchedList);
                    searchedAdapter.notifyDataSetChanged();
                }
            }
        });
    }




    /**
     * Returns null for null input. Each coin is wrapped with a sort letter taken from the first
     * character of its alias symbol, upper-cased: alias "eth" gives "E", alias "1INCH" gives "#".
     * Every alias must have at least one character, or substring throws. The raw symbol becomes
     * the sort name, then LettersComparator orders the whole list.
     */
    private List<AZItemEntity<FundsCoinListBeanV2.ResultBean>> sortCoinList(List<FundsCoinListBeanV2.ResultBean> coins) {
        if (coins == null) return null;
        List<AZItemEntity<FundsCoinListBeanV2.ResultBean>> result = new ArrayList<>();
        for (FundsCoinListBeanV2.ResultBean coin : coins) {
            AZItemEntity<FundsCoinListBeanV2.ResultBean> item = new AZItemEntity();
            item.setValue(coin);
            String pinyin = AliasManager.getAliasSymbol(coin.getSymbol()).substring(0, 1).toUpperCase();

            if (pinyin.matches("[A-Z]")) {
                item.setSortLetters(pinyin.toUpperCase());
            } else {
                item.setSortLetters("#");
            }

            item.setSortName(coin.getSymbol());
            result.add(item);
        }

        Collections.sort(result, new LettersComparator());

        return result;
    }

    /**
     * For types 1231 and 1331, a logged-out user is sent to login and a sub-account gets a
     * blocking dialog instead. For any type, the screen opens only when the user is logged in.
     */
    public static void start(Context context, int type,@Nullable ArrayList<FundsCoinListBeanV2.ResultBean> coinList) {
        if(type == 1231 || type == 1331){
            if (!AccountManager.getInstance().isLogin()) {
                QuavovexRouter.getQuavovexAccount().startLogin(context);
                return;
            }
            if (AccountManager.getInstance().getAccount().isChildAccount()) {
                String title = context.getString(R.string.toast_blocked_title);
                String content = context.getString(R.string.tip_not_supported_for_subaccount);
                ForbidDialog.newInstance(context)
                        .setTitle(title)
                        .setContent(content)
                        .show();
                return;
            }
        }
        // For other types a logged-out caller gets neither the screen nor a login prompt.
        if (AccountManager.getInstance().isLogin()){
            if (1331 == type){
                if (!checkAccount(context)) return;
            }
            Intent intent = new Intent(context, ROWCoinOptionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("intent_type", type);
            bundle.putParcelableArrayList(KEY_COINLIST, coinList);
            intent.putExtras(bundle);
            ActivityRouter.router(context, intent);
        }
    }
    /**
     * Applies the same gate for types 1231 and 1331, but with no login check for other types and
     * no permission check for 1331. The picked coin comes back to the fragment with REQUEST_CODE
     * and result code 200.
     */
    public static void startForResult(RxBaseFragment fragment, int type, @Nullable ArrayList<FundsCoinListBeanV2.ResultBean> coinList, String symbol, int REQUEST_CODE){
        if(type == 1231 || type == 1331){
            if (!AccountManager.getInstance().isLogin()) {
                QuavovexRouter.getQuavovexAccount().startLogin(fragment.mActivity);
                return;
            }
            if (AccountManager.getInstance().getAccount().isChildAccount()) {
                String title = fragment.getString(R.string.toast_blocked_title);
                String content = fragment.getString(R.string.tip_not_supported_for_subaccount);
                ForbidDialog.newInstance(fragment.mActivity)
                        .setTitle(title)
                        .setContent(content)
                        .show();
                return;
            }
        }
        Intent intent = new Intent(fragment.getContext(), ROWCoinOptionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("intent_type", type);
        bundle.putParcelableArrayList(KEY_COINLIST, coinList);
        bundle.putString(KEY_SYMBOL, symbol);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
    /**
     * Same as the fragment version, but the result goes to the activity's onActivityResult.
     */
    public static void startForResult(Activity activity, int type, @Nullable ArrayList<FundsCoinListBeanV2.ResultBean> coinList, String symbol, int REQUEST_CODE){
        if(type == 1231 || type == 1331){
            if (!AccountManager.getInstance().isLogin()) {
                QuavovexRouter.getQuavovexAccount().startLogin(activity);
                return;
            }
            if (AccountManager.getInstance().getAccount().isChildAccount()) {
                String title = activity.getString(R.string.toast_blocked_title);
                String content = activity.getString(R.string.tip_not_supported_for_subaccount);
                ForbidDialog.newInstance(activity)
                        .setTitle(title)
                        .setContent(content)
                        .show();
                return;
            }
        }
        Intent intent = new Intent(activity, ROWCoinOptionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("intent_type", type);
        bundle.putParcelableArrayList(KEY_COINLIST, coinList);
        bundle.putString(KEY_SYMBOL, symbol);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }


    /**
     * Always opens type 1231 with a null coin list, so initList loads coins through
     * WalletAssetsManager. Also passes the page to track under "intent_track_from_page".
     */
    public static void startRecharge(Context context, int type, ShenCeUtils.TrackPage trackFromPage) {
        if (!AccountManager.getInstance().isLogin()) {
            QuavovexRouter.getQuavovexAccount().startLogin(context);
            return;
        }
        if (AccountManager.getInstance().getAccount().isChildAccount()){
            String  title = context.getString(R.string.toast_blocked_title);
            String content = context.getString(R.string.tip_not_supported_for_subaccount);
            ForbidDialog.newInstance(context)
                    .setTitle(title)
                    .setContent(content)
                    .show();
            return;
        }
        if (AccountManager.getInstance().isLogin()){
            Intent intent = new Intent(context, ROWCoinOptionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("intent_type", 1231);
            bundle.putSerializable("intent_track_from_page",trackFromPage);
            bundle.putParcelableArrayList(KEY_COINLIST, null);
            intent.putExtras(bundle);
            ActivityRouter.router(context, intent);
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.bmf_activity_rowcoin_option;
    }



    @Override
    public boolean isAnim() {
        return true;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindView() {
        super.bindView();
        appBar = v(R.id.appbar_rowcoin_option);
        rowCoinRv = v(R.id.row_coin_rv);
        rowCoinSearchedRv = v(R.id.row_coin_searched_rv);
        clRvContainer = v(R.id.cl_rv_container);
        searchView = v(R.id.cancelSearchView);
        azBar = v(R.id.az_bar);
    }


    @Override
    public void initToolBar() {
        setLightStutasBarStyle();
        // Types 1110 and 1120 get only a close icon and title. 1231 gets a menu item wired to
        // RowOneMenuListener. Any other type, 1331 included, gets a withdraw-record menu.
        if (type == 1110 || type == 1120) {
            appBar.setNavigationIcon(R.drawable.vector_close);
            appBar.setTitle(R.string.choose_coin);
            appBar.setVisibility(View.VISIBLE);
        } else if (1231 == type) {
            appBar.setVisibility(View.VISIBLE);
            appBar.setTitle(R.string.funds_recharge);
            appBar.setMenu(getString(R.string.row_one));
            appBar.setOnMenu1Listener(new RowOneMenuListener(this));
        } else {
            appBar.setNavigationIcon(R.drawable.vector_close);
            appBar.setTitle(R.string.choose_coin);
            appBar.setMenu(getString(R.string.withdraw_record));
            appBar.setOnMenu1Listener(new RecordMenuListener(this));
            appBar.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        searchView.hideCancelTTV();
        // Bundle.getInt gives 0 when "intent_type" is missing; 0 takes the else branches, so a tap
        // returns the coin.
        resultSymbol = savedInstanceState.getString(KEY_SYMBOL);

        type = savedInstanceState.getInt("intent_type");

        // A missing or null list leaves coins null, and initList then fetches assets.
        coins = sortCoinList(savedInstanceState.getParcelableArrayList(KEY_COINLIST));
        if (type == 1231) {
            searchView.setHint(mContext.getResources().getString(R.string.search_title));
            // Only recharge mode shows the header and gives it a listener; the listener receives
            // picked symbols through onSymbolPicked.
            headerItemBean.listener = new SymbolSelectListener(this);
            headerItemBean.isVisibility = true;
        } else {
            headerItemBean.isVisibility = false;
        }

        adapter = new AZBaseAdapter(this, mList);
        // One delegate instance serves both adapters, so search results render and highlight
        // chooseSymbol the same way as the main list.
        ROWCoinOptionDelegate rowCoinOptionDelegate = new ROWCoinOptionDelegate();
        rowCoinOptionDelegate.flag = 1110 == type || 1120 == type;
        rowCoinOptionDelegate.chooseSymbol = resultSymbol;
        rowCoinHeaderDelegate = new ROWCoinHeaderDelegate(type);
        // The header delegate is registered before the coin delegate.
        adapter.addItemViewDelegate(rowCoinHeaderDelegate);
        adapter.addItemViewDelegate(rowCoinOptionDelegate);
        rowCoinRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        AZTitleDecoration.TitleAttributes attributes = new AZTitleDecoration.TitleAttributes(mContext);
        attributes.setBackgroundColor(getResources().getColor(R.color.bg_e_secondary))
                .setItemHeight(24)
                .setTextSize(12)
                .setTextColor(getResources().getColor(R.color.tc_secondary))
                .setTextPadding(16);
        // Draws a letter title above each sort-letter group in the main list only.
        rowCoinRv.addItemDecoration(new AZTitleDecoration(attributes));
        rowCoinRv.setAdapter(adapter);


        searchedAdapter = new MultiItemTypeAdapter(this, mSearchedList);
        searchedAdapter.addItemViewDelegate(rowCoinOptionDelegate);
        rowCoinSearchedRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rowCoinSearchedRv.setAdapter(searchedAdapter);

        // Tapping a letter on the side bar jumps the main list to that letter's first row.
        azBar.setOnLetterChangeListener(letter -> scrollToLetter(letter));

        // Listeners are attached before initList so rows that show up at once can already be
        // tapped.
        initListener();
        initList();
    }

    public void goToRecharge(List<AZItemEntity<?>> mList, int position) {
        FundsCoinListBeanV2.ResultBean bean = (FundsCoinListBeanV2.ResultBean)mList.get(position).getValue();
        // Deposit is blocked when getEnable_deposit returns 0; the user gets a toast and stays on
        // the screen.
        if (0 == bean.getEnable_deposit()) {
            ToastUtils.show(R.string.bmf_recharge_paused);
        } else {
            goToRecharge(bean.getSymbol());
        }
    }

    public void goToRecharge(String symbol) {
        RechargeActivity.start(mContext,bindToLifecycle(),mTrackFromPage,symbol);
    }

    public void goToWithdraw(FundsCoinListBeanV2.ResultBean bean) {
        // Withdraw is blocked when getEnable_withdraw returns 0, and the coin's forbid message is
        // shown instead.
        if (0 == bean.getEnable_withdraw()) {
            toastShort(bean.getGlobal_forbid_info());
        } else {
            WithdrawActivityV2.Companion.start(this,bean.getSymbol(),bean.getName(),bean.getTotalBalance(),bean.getCNYValue(),bean.getBalance(),bean.getFreeze(),bean.getDeposit_type(),bean.getConfirm_count(),mTrackFromPage);
        }
    }

    /**
     * position is the index in whichever list was tapped. In the main list it counts the header,
     * so the first coin is 1; in the search list it counts from 0. Callers must check for result
     * code 200.
     */
    public void goBackBill(List<AZItemEntity<?>> mList, int position) {
        Intent intent = new Intent();
        FundsCoinListBeanV2.ResultBean bean = (FundsCoinListBeanV2.ResultBean)mList.get(position).getValue();
        intent.putExtra("symbol", bean.getSymbol());
        intent.putExtra("name", bean.getName());
        intent.putExtra("coin_id", bean.getId());
        intent.putExtra("position", position);
        setResult(200, intent);
        finish();
    }

    public void initList() {
        // Covers both null and empty coins. Otherwise the passed coins go after the header that is
        // already in place.
        if (CollectionUtils.isEmpty(coins)) {
            WalletAssetsManager.getInstance().requestAssets(mContext,bindToLifecycle(), this::notifyList);
        } else {
            mList.addAll(coins);
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyList(List<FundsCoinListBeanV2.ResultBean> list) {
        // Ignores an asset callback that arrives before initViews has built the adapter.
        if (adapter == null) {
            return;
        }
        if (coins == null) {
            coins = new ArrayList<>();
        }
        // In type 1110 an all-coins row with id 0 and an empty sort letter goes ahead of the
        // fetched coins. Example: 3 fetched coins give mList = header, all-coins, then the 3
        // sorted coins, for 5 rows.
        if (type == 1110) {
            AZItemEntity<FundsCoinListBeanV2.ResultBean> quavovex = new AZItemEntity<>();
            FundsCoinListBeanV2.ResultBean bean = new FundsCoinListBeanV2.ResultBean();
            bean.setSymbol(getString(R.string.periodic_storage_all_coin));
            bean.setId(0);
            quavovex.setValue(bean);
            quavovex.setSortLetters("");
            coins.add(quavovex);
        }
        if (CollectionUtils.isNotEmpty(list)) {
            coins.addAll(sortCoinList(list));
        }
        // The list is rebuilt from scratch so the header stays at index 0.
        mList.clear();
        mList.add(headerItemBeanWrapper);
        mList.addAll(coins);
        adapter.notifyDataSetChanged();
    }

    private void scrollToLetter(String letter) {
        int position = adapter.getSortLettersFirstPosition(letter);
        // getSortLettersFirstPosition returns -1 when no row carries the letter, and the list then
        // stays where it is.
        if (position != -1) {


            // 停止滑动
            try {
                // Calls RecyclerView's private cancelScroll through reflection so a running fling
                // cannot move past the jump. If the call fails, only the stack trace is printed
                // and the jump still goes ahead.
                Method method = RecyclerView.class.getDeclaredMethod("cancelScroll");
                method.setAccessible(true);
                method.invoke(rowCoinRv);
            } catch (Exception e){
                e.printStackTrace();
            }


            ((LinearLayoutManager) rowCoinRv.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back button is handled; other clicks do nothing.
        if (v.getId() == R.id.nav_back) {
            finish();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen does not reopen the keyboard on the
        // search field.
        searchView.clearEditFocus();
    }
    public Unit launchAddRecord(){
        // Opens AddReduceActivity with two empty strings and 0; launchReduceRecord differs only in
        // passing 1. Both return null as their Unit.
        AddReduceActivity.Companion.launch(mContext, "","",0);
        return null;
    }
    public Unit launchReduceRecord(){
        AddReduceActivity.Companion.launch(mContext, "","",1);
        return null;
    }
    public void onSymbolPicked(String symbol) {
        // In recharge mode a header pick goes straight to recharge. Otherwise the symbol's alias
        // is put into the search field.
        if (type == 1231) {
            goToRecharge(symbol);
        } else {
            searchView.setEditText(AliasManager.getAliasSymbol(symbol));
        }
    }


    @Keep
    public static class HeaderItemBean {
        public Consumer<String> listener;
        public boolean isVisibility = false;
    }

}
