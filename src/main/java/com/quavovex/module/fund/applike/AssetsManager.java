package com.quavovex.module.fund.applike;

import com.frank.www.base_library.utils.GsonUtils;
import com.quavovex.www.quavovex_library.manager.AccountManager;
import com.quavovex.www.quavovex_library.manager.BaseManager;
import com.quavovex.www.quavovex_library.model.FundsCoinListBeanV2;
import com.quavovex.www.quavovex_library.network.rx.RxHttp;

import java.util.Collections;
import java.util.List;

/** The coins and balances of one account type of the signed-in user ("assets/coinList"). */
public class AssetsManager extends BaseManager<List<FundsCoinListBeanV2.ResultBean>> {
    private final int type;

    AssetsManager(int type) {
        this.type = type;
    }

    @Override
    protected void update() {
        if (AccountManager.getInstance().getAccount() == null) return;
        RxHttp.v1User("assets/coinList", Collections.singletonMap("type", type))
                .map(json -> GsonUtils.toBean(json.getAsJsonArray("result").get(0).toString(), FundsCoinListBeanV2.class))
                .subscribe(bean -> {
                    if (bean.getResult() != null) notifyData(bean.getResult());
                }, Throwable::printStackTrace);
    }

    /**
     * Balances move on the server (a trade, a transfer), so none is held for the next observer:
     * each observer gets the fetch that its addObserve starts, not an older one.
     */
    @Override
    protected void notifyData(List<FundsCoinListBeanV2.ResultBean> data) {
        super.notifyData(data);
        mData = null;
    }
}
