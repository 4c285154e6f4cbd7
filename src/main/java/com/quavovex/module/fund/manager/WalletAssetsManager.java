package com.quavovex.module.fund.manager;

import android.content.Context;

import com.frank.www.base_library.java8.Consumer;
import com.frank.www.base_library.utils.GsonUtils;
import com.google.gson.JsonElement;
import com.quavovex.module.fund.withdraw.WithdrawPresenter;
import com.quavovex.www.quavovex_library.model.FundsCoinListBeanV2;
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The signed-in user's wallet: each coin with its balances and whether it can be deposited and withdrawn. */
public class WalletAssetsManager {
    private static final WalletAssetsManager INSTANCE = new WalletAssetsManager();

    public static WalletAssetsManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    public void requestAssets(Context context, LifecycleTransformer lifecycle, Consumer<List<FundsCoinListBeanV2.ResultBean>> callback) {
        WithdrawPresenter.post("coinList", Collections.emptyMap())
                .compose((LifecycleTransformer<JsonElement>) lifecycle)
                .subscribe(result -> callback.accept(Arrays.asList(GsonUtils.toBean(result.toString(), FundsCoinListBeanV2.ResultBean[].class))),
                        ErrorUtils::onFailure2);
    }
}
