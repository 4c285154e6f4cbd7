/*
 * Maps numeric bot strategy type ids to their list fragments and display names, and loads how many
 * strategies of each type are running so callers know which types to show. getStrategyRunningNum
 * requests, parses and unwraps the counts. getRunningStrategyNumList then prunes that list and
 * replaces any error with a fixed default list, so subscribers get a list instead of an error.
 */
package com.quavovex.module.trade.bot;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quavovex.module.trade.R;
import com.quavovex.module.trade.bean.RunningStrategyNumber;
import com.quavovex.module.trade.bot.grid.middle.MiddleGridListFragment;
import com.quavovex.module.trade.bot.home.child.BotArbitrageFragment;
import com.quavovex.module.trade.bot.home.child.BotGridFragment;
import com.quavovex.module.trade.bot.home.child.BotInvestFragment;
import com.quavovex.module.trade.bot.home.child.contract.BotContractGridFragment;
import com.quavovex.module.trade.bot.home.child.contract_coin.BotContractCoinGridFragment;
import com.quavovex.module.trade.bot.home.child.cta.BotCTAFragment;
import com.quavovex.module.trade.bot.home.child.hedge.HedgeListFragment;
import com.quavovex.module.trade.bot.home.child.margin.BotMarginGridFragment;
import com.quavovex.www.quavovex_library.base.QuavovexBaseApplication;
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils;
import com.quavovex.www.quavovex_library.network.rx.RxHttp;
import com.quavovex.www.quavovex_library.utils.ListUtils;
import com.frank.www.base_library.utils.GsonUtils;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("CheckResult")
public class BotStrategyManager {

    private BotStrategyManager() {
    }

    // Strategy type ids: 0 grid, 1 invest, 2 arbitrage, 3 CTA, 4 contract grid, 5 maker,
    // 6 margin grid, 9 coin contract grid, 10 hedge, 11 middle grid
    public static Fragment getFragmentById(int id) {
        // Ids with no case below, such as 5, return this plain Fragment. The bundle holding type 0
        // is attached only for ids 1, 2, 3 and 6. Ids 4 and 9 get their argument through
        // getInstance(0), and 0, 10 and 11 get no arguments.
        Fragment fragment = new Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        switch (id) {
            case 0:
                fragment = new BotGridFragment();
                break;
            case 1:
                fragment = new BotInvestFragment();
                fragment.setArguments(bundle);
                break;
            case 2:
                fragment = new BotArbitrageFragment();
                fragment.setArguments(bundle);
                break;
            case 3:
                fragment = new BotCTAFragment();
                fragment.setArguments(bundle);
                break;
            case 6:
                fragment = new BotMarginGridFragment();
                fragment.setArguments(bundle);
                break;
            case 4:
                fragment = BotContractGridFragment.Companion.getInstance(0);
                break;
            case 9:
                fragment = BotContractCoinGridFragment.Companion.getInstance(0);
                break;
            case 10:
                fragment = new HedgeListFragment();
                break;
            case 11:
                fragment = new MiddleGridListFragment();
                break;
        }
        return fragment;
    }

    public static String getNameById(int id) {
        Application app = QuavovexBaseApplication.getInstance();
        // Ids with no case return "--". CTA and Maker are fixed strings rather than resources, so
        // they are not localized.
        String name = "--";
        switch (id) {
            case 0:
                name = app.getString(R.string.btr_bot_grid_trade_tab);
                break;
            case 1:
                name = app.getString(R.string.btr_bot_invest_tab);
                break;
            case 2:
                name = app.getString(R.string.btr_bot_arbitrage_tab);
                break;
            case 3:
                name = "CTA";
                break;
            case 5:
                name = "Maker";
                break;
            case 6:
                name = app.getString(R.string.bot_margin_grid);
                break;
            case 4:
                name = app.getString(R.string.btr_bot_c_gild);
                break;
            case 9:
                name = app.getString(R.string.btr_bot_c_coin_gild);
                break;
            case 10:
                name = app.getString(R.string.one_key_hedge);
                break;
            case 11:
                name = app.getString(R.string.btr_middle_u_grid);
                break;
        }
        return name;
    }

    public static boolean hasRunningNum(RunningStrategyNumber.ResultBeanX.ResultBean bean){
        // bean must be non-null; a zero or negative num counts as not running.
        return bean.num>0;
    }

    public static Observable<List<RunningStrategyNumber.ResultBeanX.ResultBean>> getRunningStrategyNumList() {
        return getStrategyRunningNum()
                .doOnNext(list -> {
                    // Example: with entries (id 0, num 2), (id 1, num 0) and (id 5, num 0), at
                    // least one is running, so every zero-count entry is dropped and only id 0
                    // remains. With (id 0, num 0) and (id 5, num 0), nothing is running, so only
                    // id 5 is dropped and id 0 stays.
                    boolean runningStrategy = ListUtils.contains(list, BotStrategyManager::hasRunningNum);
                    // Removal goes through the iterator so the list can be pruned in place without
                    // a ConcurrentModificationException; the emitted list itself is the one
                    // modified.
                    Iterator<RunningStrategyNumber.ResultBeanX.ResultBean> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        RunningStrategyNumber.ResultBeanX.ResultBean resultBean = iterator.next();
                        if (runningStrategy) {
                            if (resultBean.num == 0) {
                                iterator.remove();
                            }
                        } else {
                            if (resultBean.id == 5) {
                                iterator.remove();
                            }
                        }
                    }
                })
                .onErrorReturn(new Function<Throwable, List<RunningStrategyNumber.ResultBeanX.ResultBean>>() {
                    @Override
                    public List<RunningStrategyNumber.ResultBeanX.ResultBean> apply(Throwable throwable) throws Exception {
                        // Any upstream error, including a failed request or an exception in the
                        // parsing maps, ends here. It is replaced by nine beans built with the
                        // values 0, 1, 2, 3, 11, 4, 6, 9 and 10 in that order, so the caller
                        // receives a list rather than an error.
                        List<RunningStrategyNumber.ResultBeanX.ResultBean> list = new ArrayList<>();
                        list.add(new RunningStrategyNumber.ResultBeanX.ResultBean(0));
                        list.add(new RunningStrategyNumber.ResultBeanX.ResultBean(1));
                        list.add(new RunningStrategyNumber.ResultBeanX.ResultBean(2));
                        list.add(new RunningStrategyNumber.ResultBeanX.ResultBean(3));
                        list.add(new RunningStrategyNumber.ResultBeanX.ResultBean(11));
                        list.add(new RunningStrategyNumber.ResultBeanX.ResultBean(4));
                        list.add(new RunningStrategyNumber.ResultBeanX.ResultBean(6));
                        list.add(new RunningStrategyNumber.ResultBeanX.ResultBean(9));
                        list.add(new RunningStrategyNumber.ResultBeanX.ResultBean(10));
                        return list;
                    }
                });
    }

    private static Observable<List<RunningStrategyNumber.ResultBeanX.ResultBean>> getStrategyRunningNum() {
        // The request sends no parameters; emptyMap is immutable, so nothing can be added to it.
        Map<String, Object> params = Collections.emptyMap();
        // The raw JsonObject is parsed with Gson into RunningStrategyNumber, and responses
        // rejected by ErrorUtils.filterError are dropped so nothing is emitted for them. The first
        // entry's inner result list is then passed on.
        return RxHttp.v1Strategy("strategySummary/getStrategyRunningNum", params)
                .map(new Function<JsonObject, RunningStrategyNumber>() {
                    @Override
                    public RunningStrategyNumber apply(JsonObject jsonObject) throws Exception {
                        return GsonUtils.getGson().fromJson(jsonObject, RunningStrategyNumber.class);
                    }
                })
                .filter(ErrorUtils::filterError)
                .map(new Function<RunningStrategyNumber, List<RunningStrategyNumber.ResultBeanX.ResultBean>>() {
                    @Override
                    public List<RunningStrategyNumber.ResultBeanX.ResultBean> apply(RunningStrategyNumber runningStrategyNumber) throws Exception {
                        // An empty or null outer result makes this throw, and that error is
                        // handled by onErrorReturn in getRunningStrategyNumList.
                        return runningStrategyNumber.result.get(0).result;
                    }
                });
    }

}
