package com.quavovex.module.fund.applike;

import com.quavovex.www.quavovex_library.component.service.QuavovexFundService;
import com.quavovex.www.quavovex_library.manager.BaseManager;

import java.util.HashMap;
import java.util.Map;

/** The fund module's service: one assets manager per account type. */
public class QuavovexFundServiceImp implements QuavovexFundService {
    private final Map<Integer, AssetsManager> assetsManagers = new HashMap<>();

    @Override
    public synchronized BaseManager getAssetsManager(int type) {
        AssetsManager manager = assetsManagers.get(type);
        if (manager == null) {
            manager = new AssetsManager(type);
            assetsManagers.put(type, manager);
        }
        return manager;
    }
}
