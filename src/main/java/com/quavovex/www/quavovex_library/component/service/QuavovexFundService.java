package com.quavovex.www.quavovex_library.component.service;

import com.quavovex.www.quavovex_library.manager.BaseManager;

/** The fund module's service to the others. */
public interface QuavovexFundService {
    /** The balances of one account type, kept up to date for its observers. */
    BaseManager getAssetsManager(int type);
}
