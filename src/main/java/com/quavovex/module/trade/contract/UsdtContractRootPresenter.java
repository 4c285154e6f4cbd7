/*
 * Ties the U-margined contract page's presenter to the CONTRACT account type with BTC_USDT as its
 * starting pair. A Kotlin-style Companion object carries the open-positions request: it posts the
 * params, drops answers that ErrorUtils.filterError rejects, and parses the result field into a
 * list of positions.
 */
package com.quavovex.module.trade.contract;

import android.content.Context;

import com.frank.www.base_library.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.quavovex.module.trade.contract_coin.ContractRootPresenter;
import com.quavovex.module.trade.contract_u.UContractFragment;
import com.quavovex.www.quavovex_library.model.BaseCoinReposBean;
import com.quavovex.www.quavovex_library.model.BaseErrorBeanV3;
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils;
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3;
import com.quavovex.www.quavovex_library.type.TradeEnumType;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;

/** The U-margined contract page's presenter, and the U-margined contract screen's requests. */
public class UsdtContractRootPresenter extends ContractRootPresenter {
    public UsdtContractRootPresenter(Context context, UContractFragment fragment) {
        // The parent's init registers this pair at once, so selectedPairs holds BTC_USDT for
        // CONTRACT from construction.
        super(context, fragment, TradeEnumType.AccountType.CONTRACT, "BTC_USDT");
    }

    /**
     * Lets callers write UsdtContractRootPresenter.Companion.requestReposList, as Kotlin code
     * would.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /** The open positions ({page, size, side}). */
        public Observable<List<BaseCoinReposBean>> requestReposList(HashMap<String, Object> params) {
            return RxHttpV3.cbuOrderPostV3("position/list", params)
                    .filter(answer -> ErrorUtils.filterError(GsonUtils.toBean(answer.toString(), BaseErrorBeanV3.class)))
                    .map(answer -> GsonUtils.getGson().<List<BaseCoinReposBean>>fromJson(answer.get("result"),
                            new TypeToken<List<BaseCoinReposBean>>() { }.getType()));
        }
    }
}
