/*
 * Keeps the local favorite-coin list in step with the server for a logged-in account, and reloads
 * it from local storage otherwise. The single instance is built when the class loads, and its
 * constructor already runs fetchData once. On the server path each reply replaces the local
 * favorites: all of them are cancelled, each returned symbol is written back to the database, and
 * on completion the in-memory data and NoteDataManager are refreshed. Errors are retried with
 * backoff and are otherwise ignored.
 */
package com.quavovex.www.quavovex_library.manager;

import androidx.collection.ArraySet;

import com.quavovex.www.quavovex_library.model.FavoriteListBean;
import com.quavovex.www.quavovex_library.network.NetworkUtils;
import com.quavovex.www.quavovex_library.network.rx.RetryStrategy;
import com.quavovex.www.quavovex_library.utils.favorite.FavoriteLocalUtils;
import com.frank.www.base_library.utils.thread.ExecutorUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class FavoriteCoinsFetcher {
    /**
     * Built eagerly, so the first call to getInstance also triggers the first fetch.
     */
    private static final FavoriteCoinsFetcher sFavoriteCoinsFetcher = new FavoriteCoinsFetcher();

    private FavoriteCoinsFetcher() {
        fetchData();
    }

    private void fetchDataFromServer() {
        Map<String, Object> hashMap = new HashMap<>();
        NetworkUtils.getRequestService("33026")
                .postV3("/v3/bettor/favorite/favoriteList", hashMap)
                .flatMap(jsonObject -> {
                    FavoriteListBean bean = new Gson().fromJson(jsonObject.toString(), FavoriteListBean.class);
                    // A failed reply or an empty result still clears the local favorites and
                    // completes with no items, so onComplete reloads an empty list.
                    if (!bean.isSucc() || bean.getResult() == null || bean.getResult().size() == 0) {
                        FavoriteLocalUtils.getInstance().cancelAllFavoriteCoin();
                        return Observable.fromIterable(new ArraySet<String>());
                    }
                    FavoriteLocalUtils.getInstance().cancelAllFavoriteCoin();
                    // Only the keys of the result map are used as coin symbols; its values are
                    // ignored.
                    return Observable.fromIterable(bean.getResult().keySet());
                })
                .map(symbol -> FavoriteLocalUtils.getInstance().addFavoriteOnlyUpdateDB(symbol))
                .subscribeOn(ExecutorUtils.getRxJavaScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(RetryStrategy::binaryBackoff)
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(Integer integer) {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onComplete() {
                        // Runs only once every symbol has been written, so the reload sees the
                        // full list.
                        FavoriteLocalUtils.getInstance().reloadFavoriteCoinData();
                        NoteDataManager.getInstance().updataAll();
                    }
                });
    }

    public static FavoriteCoinsFetcher getInstance() {
        return sFavoriteCoinsFetcher;
    }

    public void fetchData() {
        if (AccountManager.getInstance().isLogin()) {
            fetchDataFromServer();
        } else {
            FavoriteLocalUtils.getInstance().reloadFavoriteCoinData();
        }
    }
}
