package com.quavovex.www.quavovex_library.base;

import com.frank.www.base_library.utils.GsonUtils;
import com.quavovex.www.quavovex_library.model.EmptyBean;
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils;
import com.quavovex.www.quavovex_library.network.rx.RxHttp;

import java.util.HashMap;

import io.reactivex.Observable;

/** Requests shared by several modules. */
public class QuavovexPresenter {

    /** Opens strategy (bot) trading for the signed-in account; emits only when the server agrees. */
    public static Observable<EmptyBean> openStrategyTrade() {
        return RxHttp.v1Strategy("strategy/openStrategyTrade", new HashMap<String, Object>())
                .map(json -> GsonUtils.getGson().fromJson(json, EmptyBean.class))
                .filter(ErrorUtils::filterError);
    }
}
