package com.quavovex.www.quavovex_library.manager;

import com.frank.www.base_library.utils.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavovex.www.quavovex_library.model.BaseErrorBeanV3;
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils;
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The terms of each contract (U- and coin-margined) by pair: minimum amount, highest leverage. */
public class ContractInfoManager {
    private static final ContractInfoManager INSTANCE = new ContractInfoManager();
    private final Map<String, JsonObject> infos = new ConcurrentHashMap<>();

    public static ContractInfoManager getInstance() {
        return INSTANCE;
    }

    public JsonObject getInfo(String pair) {
        return infos.get(pair);
    }

    public void requestAll() {
        for (String market : new String[]{"cbu/", "cbc/"}) {
            RxHttpV3.orderpendingPostV3(market + "market/contracts", new HashMap<String, Object>())
                    .filter(answer -> ErrorUtils.filterError(GsonUtils.toBean(answer.toString(), BaseErrorBeanV3.class)))
                    .subscribe(answer -> {
                        for (JsonElement info : answer.getAsJsonArray("result")) {
                            infos.put(info.getAsJsonObject().get("pair").getAsString(), info.getAsJsonObject());
                        }
                    }, Throwable::printStackTrace);
        }
    }
}
