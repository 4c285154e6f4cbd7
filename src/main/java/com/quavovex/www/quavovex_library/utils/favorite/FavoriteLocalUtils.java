/*
 * Keeps the user's favourite coin pairs. LitePal CoinModel rows with favorities "1" are the stored
 * record, and a singleton mirrors them as a list ordered by sort plus a map keyed "coin/currency"
 * for quick lookups. Add and cancel calls write the row, patch both caches and post EventBus
 * events when the data changes or the list turns empty or non-empty. When logged in, toggles first
 * post to the server and change local state only on success. A lite-mode USDT pair that has no
 * database row is tracked as a shared-preference flag instead.
 */
package com.quavovex.www.quavovex_library.utils.favorite;

import android.content.ContentValues;
import android.text.TextUtils;

import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.component.QuavovexRouter;
import com.quavovex.www.quavovex_library.db.Account;
import com.quavovex.www.quavovex_library.db.CoinModel;
import com.quavovex.www.quavovex_library.eventbus.FavoriteDataChangedEvent;
import com.quavovex.www.quavovex_library.eventbus.FavoritePairsEmptyChangedEventMsg;
import com.quavovex.www.quavovex_library.manager.AccountManager;
import com.quavovex.www.quavovex_library.model.BaseErrorBeanV3;
import com.quavovex.www.quavovex_library.model.MarketBean;
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils;
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;
import com.quavovex.www.quavovex_library.utils.HandlerManager;
import com.frank.www.base_library.application.BaseApplication;
import com.frank.www.base_library.base_interface.BaseCallback;
import com.frank.www.base_library.toast.ToastUtils;
import com.frank.www.base_library.utils.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.litepal.FluentQuery;
import org.litepal.LitePal;

public class FavoriteLocalUtils {
    private static final String TAG = "FavoriteLocalUtils";
    /**
     * Eager singleton: building it at class load runs the one-time sync and a full database load,
     * so the first getInstance already touches LitePal and the shared preferences.
     */
    private static final FavoriteLocalUtils sFavoriteLocalUtils = new FavoriteLocalUtils();

    public static final String KEY_CANCEL = "0";
    public static final String KEY_FAV = "1";
    public static final String LITE_MODE_USDT_COIN_ID = "-100";
    /**
     * Holds the same CoinModel objects as mFavoriteCoinMap; every mutator below changes both
     * together so the two stay in step.
     */
    private List<CoinModel> mFavoriteCoinList;
    private Map<String, CoinModel> mFavoriteCoinMap;

    private FavoriteLocalUtils() {
        syncFavoriteToLocalIfNeed();
        reloadFavoriteCoinData();
    }

    public static FavoriteLocalUtils getInstance() {
        return sFavoriteLocalUtils;
    }

    /**
     * Rebuilds the list and map from the database under the instance lock, then asks the market
     * service, on the main thread, to show the floating market window.
     */
    public void reloadFavoriteCoinData() {
        synchronized (this) {
            //用户是否登录
            Account account = AccountManager.getInstance().getAccount();

            FluentQuery fluentQuery = null;
            if (account == null) {
                // Logged out, every favourite row matches whatever its username; logged in, only
                // rows whose username equals the user id match.
                fluentQuery = LitePal.where("favorities = " + KEY_FAV);
            } else {
                fluentQuery = LitePal.where("favorities = " + KEY_FAV + " and username = ?", account.getUser_id() + "");
            }

            // Captures the old emptiness so events fire only on a change: an old empty list and 3
            // new rows posts false, old rows and an empty result posts true, and the first load
            // (list still null) posts nothing.
            boolean isEmpty = mFavoriteCoinList != null && mFavoriteCoinList.isEmpty();

            if (mFavoriteCoinList != null) {
                mFavoriteCoinList = fluentQuery.order(" sort asc").find(CoinModel.class);
                if (isEmpty && !mFavoriteCoinList.isEmpty()) {
                    EventBus.getDefault().post(new FavoritePairsEmptyChangedEventMsg(false));
                } else if (!isEmpty && mFavoriteCoinList.isEmpty()) {
                    EventBus.getDefault().post(new FavoritePairsEmptyChangedEventMsg(true));
                }
            } else {
                mFavoriteCoinList = fluentQuery.order(" sort asc").find(CoinModel.class);
            }

            // A fresh map is built on each reload, keyed like "BTC/USDT", so keys from cancelled
            // rows do not linger.
            mFavoriteCoinMap = new HashMap<>();
            for (int i = 0; i < mFavoriteCoinList.size(); i++) {
                CoinModel coinModel = mFavoriteCoinList.get(i);
                mFavoriteCoinMap.put(coinModel.getCoin_symbol() + "/" + coinModel.getCurrency_symbol(), coinModel);
            }

            //在主线程显示行情悬浮窗
            Observable.empty().observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> QuavovexRouter.getQuavovexMarketService().showFloatMarketWindow(BaseApplication.getContext())).subscribe();
        }
    }

    /**
     * Returns false when no row has this symbol pair. Otherwise it marks the row as favourite,
     * sets its sort to one past the current maximum (max 5 gives 6, so it goes to the end) and
     * tags it with the user id when logged in.
     */
    public boolean addFavorite(String coin_symbol, String currency_symbol) {
        CoinModel coinModel = getCoinModelFromDatabase(coin_symbol, currency_symbol);
        if (coinModel == null) {
            return false;
        }
        coinModel.setFavorities(KEY_FAV);
        coinModel.setSort(getMaxSort() + 1);
        if (AccountManager.getInstance().isLogin()) {
            coinModel.setUsername(AccountManager.getInstance().getAccount().getUser_id() + "");
        }
        coinModel.update(coinModel.getId());

        //若对象且不在缓存列表，才更新缓存界面
        if (getFavoriteCoin(coin_symbol, currency_symbol) == null) {
            //被添加进自选的适合判断之前列表是否为空，然后发送通知事件
            if (mFavoriteCoinList.isEmpty()) {
                // Checked before the add, so an empty list here means it is about to become
                // non-empty; the event goes out through the main handler.
                HandlerManager.getMainHandler().post(() -> EventBus.getDefault().post(new FavoritePairsEmptyChangedEventMsg(false)));
            }

            // Cache entries are added only when absent, so adding twice keeps one list entry,
            // though the row is still rewritten with a new sort.
            mFavoriteCoinMap.put(coin_symbol + "/" + currency_symbol, coinModel);
            mFavoriteCoinList.add(coinModel);
        }
        // Posted on every successful add, even when the pair was already cached.
        EventBus.getDefault().post(new FavoriteDataChangedEvent());
        return true;
    }

    //只添加数据库，不动缓存
    public int addFavoriteOnlyUpdateDB(String coin_id) {
        // Returns -1 for an empty id, the lite-mode USDT id (which only sets its preference flag)
        // or an unknown coin_id. Otherwise it returns LitePal's update result. The caches stay
        // stale until reloadFavoriteCoinData runs.
        if (TextUtils.isEmpty(coin_id)) {
            return -1;
        }
        if(LITE_MODE_USDT_COIN_ID.equals(coin_id)){
            //该usdt币种信息不在DB中，这里单独设置轻度模式下usdt币种被收藏的状态值
            SharedStatusUtils.setIsCollectedUsdtInLiteMode(true);
            return -1;
        }
        CoinModel coinModel = getCoinModelFromDatabase(coin_id);
        if (coinModel == null) {
            return -1;
        }
        coinModel.setFavorities(KEY_FAV);
        // An existing non-zero sort is kept; only a row with sort 0 is moved to the end.
        if (coinModel.getSort() == 0) {
            coinModel.setSort(getMaxSort() + 1);
        }

        Account account = AccountManager.getInstance().getAccount();
        if (account != null)
            coinModel.setUsername(account.getUser_id() + "");

        return coinModel.update(coinModel.getId());
    }

    public boolean cancelFavorite(String coin_symbol, String currency_symbol) {
        CoinModel coinModel = getCoinModelFromDatabase(coin_symbol, currency_symbol);
        if (coinModel == null) {
            return false;
        }
        // setToDefault makes the update write sort back to its default, so cancelled rows drop out
        // of the ordering.
        coinModel.setFavorities(KEY_CANCEL);
        coinModel.setToDefault("sort");
        if (AccountManager.getInstance().isLogin()) {
            coinModel.setUsername(AccountManager.getInstance().getAccount().getUser_id() + "");
        }
        coinModel.update(coinModel.getId());

        // The cache is patched only if the pair was cached; removing the last entry posts the
        // empty event.
        CoinModel coinByKey = getFavoriteCoin(coin_symbol, currency_symbol);
        if (coinByKey != null) {
            mFavoriteCoinMap.remove(coin_symbol + "/" + currency_symbol);
            mFavoriteCoinList.remove(coinByKey);

            if (mFavoriteCoinList.isEmpty()) {
                EventBus.getDefault().post(new FavoritePairsEmptyChangedEventMsg(true));
            }
        }

        EventBus.getDefault().post(new FavoriteDataChangedEvent());
        return true;
    }

    //批量移除自选
    public void cancelFavoriteBatch(ArrayList<MarketBean.ResultBean> idPairList) {
        // Only pairs present in the cache are cancelled. Pairs missing from it are skipped, and if
        // none match there is no database write at all.
        StringBuilder sb = new StringBuilder();
        for (MarketBean.ResultBean bean : idPairList) {
            int coin_id = bean.getId();
            String coin_symbol = bean.getCoin_symbol();
            String currency_symbol = bean.getCurrency_symbol();
            CoinModel coinModel = getFavoriteCoin(coin_symbol, currency_symbol);
            if (coinModel == null) continue;

            mFavoriteCoinMap.remove(coin_symbol + "/" + currency_symbol);
            mFavoriteCoinList.remove(coinModel);

            if (mFavoriteCoinList.isEmpty()) {
                EventBus.getDefault().post(new FavoritePairsEmptyChangedEventMsg(true));
            }
            sb.append("coin_id = ").append(coin_id).append(" or ");
        }
        //没有需要取消的自选
        if (sb.length() == 0) {
            return;
        }
        // Trims the final " or" from a clause like "coin_id = 12 or coin_id = 15 or ", leaving
        // "coin_id = 12 or coin_id = 15 " with a harmless trailing space.
        sb.delete(sb.length() - 4, sb.length() - 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("favorities", KEY_CANCEL);
        contentValues.put("username", "");
        contentValues.put("sort",0);
        // Matching rows get favorities "0", an empty username and sort 0.
        LitePal.updateAll(CoinModel.class, contentValues, sb.toString());
    }

    //取消所有收藏的币种
    public void cancelAllFavoriteCoin() {
        //若是登录模块，则取消lite模块单独的usdt币种的收藏状态
        if(AccountManager.getInstance().isLogin()){
            // The USDT flag is cleared only when logged in. Every CoinModel row is then reset
            // without a condition, with sort left as it was. The caches are not touched, so
            // callers reload them afterwards.
            SharedStatusUtils.setIsCollectedUsdtInLiteMode(false);
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("favorities", KEY_CANCEL);
        contentValues.put("username", "");
        LitePal.updateAll(CoinModel.class, contentValues);
    }

    /**
     * The decision follows the passed model's own favorities, which must be non-null. Cancelling
     * removes the pair from the caches; anything else inserts it if absent and, in every case,
     * moves its sort to the end before the row is written.
     */
    public boolean updateCoinModel(CoinModel coinModel) {
        if (coinModel == null) {
            return false;
        }
        CoinModel coinByKey = mFavoriteCoinMap.get(coinModel.getCoin_symbol() + "/" + coinModel.getCurrency_symbol());

        if (coinModel.getFavorities().equals(KEY_CANCEL)) {
            if (coinByKey != null) {
                mFavoriteCoinMap.remove(coinModel.getCoin_symbol() + "/" + coinModel.getCurrency_symbol());
                mFavoriteCoinList.remove(coinByKey);

                if (mFavoriteCoinList.isEmpty()) {
                    EventBus.getDefault().post(new FavoritePairsEmptyChangedEventMsg(true));
                }
            }
        } else {
            if (coinByKey == null) {
                if (mFavoriteCoinList.isEmpty()){
                    HandlerManager.getMainHandler().post(() -> EventBus.getDefault().post(new FavoritePairsEmptyChangedEventMsg(false)));
                }

                mFavoriteCoinMap.put(coinModel.getCoin_symbol() + "/" + coinModel.getCurrency_symbol(), coinModel);
                mFavoriteCoinList.add(coinModel);
            }
            coinModel.setSort(getMaxSort() + 1);
        }

        coinModel.update(coinModel.getId());
        return true;
    }

    public boolean isFavorite(String coin_symbol, String currency_symbol) {
        //从缓存中获取是否被收藏
        return getFavoriteCoin(coin_symbol, currency_symbol) != null;
    }

    /**
     * Returns a copy, so callers can reorder or clear it without touching the cache.
     */
    public List<CoinModel> getFavoriteList() {
        return new ArrayList<>(mFavoriteCoinList);
    }

    /**
     * Answers from the map built by the last reload or patch, not from the database.
     */
    public CoinModel getFavoriteCoin(String coin_symbol, String currency_symbol) {
        return mFavoriteCoinMap.get(coin_symbol + "/" + currency_symbol);
    }

    public boolean isLiteModeUsdtCoinFavorite(){
        return SharedStatusUtils.getIsCollectedUsdtInLiteMode();
    }

    //修改轻度模式下 usdt 币种的收藏状态
    public void changeLiteModeUsdtCoinFav(BaseCallback<Boolean> callback){
        // Logged in, it posts pair_id "-100" with is_favorite set to the opposite of the current
        // flag and flips the flag only on success. An error yields false, and a response rejected
        // by the filter calls neither callback. Logged out, it flips the flag at once.
        if(AccountManager.getInstance().isLogin()){
            //如果是登录，则直接操作网络，进行服务器usdt的自选状态的维护
            Map params = new HashMap<>();
            params.put("pair_id", LITE_MODE_USDT_COIN_ID);
            params.put("is_favorite", isLiteModeUsdtCoinFavorite()?"0":"1");
            RxHttpV3.bettorPostV3("favorite/updateFavorite", params).map(content -> {
                return GsonUtils.getGson().fromJson(content, BaseErrorBeanV3.class);
            }).filter(baseErrorBean -> ErrorUtils.filterError(baseErrorBean)).subscribe(
                    baseErrorBean -> {
                        changeLiteModeUsdtCoinMark();
                        callback.callback(true);
                    },
                    throwable -> {
                        callback.callback(false);
            });

        }else{
            //若未登录，则直接更新本地sp值，即完成usdt币种的自选状态的改变操作
            changeLiteModeUsdtCoinMark();
            callback.callback(true);
        }
    }


    public void changeFav(String symbolPair, BaseCallback<Boolean> callback) {
        // "BTC/USDT" splits into "BTC" and "USDT"; a string without a slash throws at arr[1].
        String[] arr = symbolPair.split("/");
        changeFav(arr[0], arr[1], callback);
    }

    public void changeFav(String coin_symbol, String currency_symbol, BaseCallback<Boolean> callback) {
        CoinModel coinModel = getCoinModelFromDatabase(coin_symbol, currency_symbol);
        changeFav(coinModel, callback);
    }

    public void changeFav(CoinModel coinModel, BaseCallback<Boolean> callback) {
        // Logged out, or with no row, nothing reaches the server: a null model reports false and
        // otherwise the local mark toggles. Logged in, is_favorite is "1" when the row is
        // currently cancelled and "0" otherwise, and the local toggle runs only after the server
        // accepts.
        if (!AccountManager.getInstance().isLogin() || coinModel == null) {
            if (coinModel == null) {
                callback.callback(false);
                return;
            }
            chagneMark(coinModel.getCoin_symbol(), coinModel.getCurrency_symbol());
            callback.callback(true);
        } else {
            Map params = new HashMap<>();
            params.put("pair_id", coinModel.getCoin_id());
            params.put("is_favorite", KEY_CANCEL.equals(coinModel.getFavorities()) ? "1" : "0");
            RxHttpV3.bettorPostV3("favorite/updateFavorite", params).map(content -> {
                return GsonUtils.getGson().fromJson(content, BaseErrorBeanV3.class);
            }).filter(baseErrorBean -> ErrorUtils.filterError(baseErrorBean)).subscribe(baseErrorBean -> {
                chagneMark(coinModel.getCoin_symbol(), coinModel.getCurrency_symbol());
                callback.callback(true);
            }, throwable -> {
                callback.callback(false);
            });
        }
    }

    public void requestFav(String coin_symbol, String currency_symbol, BaseCallback<Boolean> callback) {
        CoinModel coinModel = getCoinModelFromDatabase(coin_symbol, currency_symbol);
        requestFav(coinModel, callback);
    }

    /**
     * Server request only, with no local state change; coinModel must be non-null.
     */
    public void requestFav(CoinModel coinModel, BaseCallback<Boolean> callback) {
        Map params = new HashMap<>();
        params.put("pair_id", coinModel.getCoin_id());
        params.put("is_favorite", KEY_CANCEL.equals(coinModel.getFavorities()) ? "1" : "0");
        RxHttpV3.bettorPostV3("favorite/updateFavorite", params).map(content -> {
            return GsonUtils.getGson().fromJson(content, BaseErrorBeanV3.class);
        }).filter(baseErrorBean -> ErrorUtils.filterError(baseErrorBean)).subscribe(baseErrorBean -> {
            callback.callback(true);
        }, throwable -> {
            callback.callback(false);
        });
    }

    /**
     * The pair must be cached, or setSort fails on null. Entries above it with non-zero sort move
     * down one, and it takes sort 1. For example, sorts 1,2,3,4 with the target at index 2 become
     * 2,3 for the first two and 1 for the target, then a reload reorders the list.
     */
    public void setCoinToTop(String coin_symbol, String currency_symbol) {
        CoinModel coinByKey = getFavoriteCoin(coin_symbol, currency_symbol);
        int index = mFavoriteCoinList.indexOf(coinByKey);
        for (int i = 0; i < mFavoriteCoinList.size(); i++) {
            CoinModel coinModel = mFavoriteCoinList.get(i);
            if (i < index) {
                if (coinModel.getSort() == 0) continue;

                coinModel.setSort(coinModel.getSort() + 1);
                coinModel.update(coinModel.getId());
            }
        }

        coinByKey.setSort(1);
        coinByKey.update(coinByKey.getId());

        reloadFavoriteCoinData();
    }

    /**
     * Column that records which favourites were saved while logged out.
     */
    private static final String LOCAL_FAV = "localFavorite";

    //同步本地收藏的币种到数据库中
    public void syncFavoriteToLocalIfNeed() {
        //同步过了
        if (SharedStatusUtils.getIsSyncedFavoriteCoinToLocal()) {
            return;
        }
        // Runs once per install: on a logged-out first run it copies favorities=1 into
        // localFavorite. It marks itself done either way, so a logged-in first run never copies.
        if(!AccountManager.getInstance().isLogin()) {
            syncFavoriteToLocal();
        }
        SharedStatusUtils.setSyncedFavoriteCoinToLocal();
    }
    private void syncFavoriteToLocal() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(LOCAL_FAV, "1");
        String where[] = new String[]{"favorities = 1"};
        LitePal.updateAll(CoinModel.class, contentValues, where);
    }
    /**
     * Restores favorites from localFavorite without setting username or reloading the cache.
     */
    public void syncLocalToFavorite() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("favorities", "1");
        String where[] = new String[]{LOCAL_FAV + " = 1"};
        LitePal.updateAll(CoinModel.class, contentValues, where);
    }

    /**
     * Maximum sort over all favourite rows, whichever user they belong to.
     */
    private int getMaxSort() {
        return LitePal.where("favorities = ? ", KEY_FAV).max(CoinModel.class, "sort", Integer.class);
    }

    private CoinModel getCoinModelFromDatabase(String coin_symbol, String currency_symbol) {
        return LitePal.where("coin_symbol=? and currency_symbol=?", coin_symbol, currency_symbol).findFirst(CoinModel.class);
    }

    private CoinModel getCoinModelFromDatabase(String coin_id) {
        return LitePal.where("coin_id=?", coin_id).findFirst(CoinModel.class);
    }

    /**
     * Toggles based on the cache rather than the database, then toasts the outcome.
     */
    private void chagneMark(String coin_symbol, String currency_symbol) {
        if (isFavorite(coin_symbol,currency_symbol)) {
            cancelFavorite(coin_symbol, currency_symbol);
            ToastUtils.show(R.string.txt_add_favorite_cancel);
        } else {
            addFavorite(coin_symbol, currency_symbol);
            ToastUtils.show(R.string.txt_add_favorite_success);
        }
    }

    /**
     * Flips the lite-mode USDT preference flag and toasts whether it was added or cancelled.
     */
    private void changeLiteModeUsdtCoinMark() {
        if (isLiteModeUsdtCoinFavorite()) {
            SharedStatusUtils.setIsCollectedUsdtInLiteMode(false);
            ToastUtils.show(R.string.txt_add_favorite_cancel);
        } else {
            SharedStatusUtils.setIsCollectedUsdtInLiteMode(true);
            ToastUtils.show(R.string.txt_add_favorite_success);
        }
    }
}
