package com.quavovex.www.quavovex_library.component.service;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.quavovex.www.quavovex_library.utils.ShenCeUtils;

import com.quavovex.www.quavovex_library.manager.BaseManager;

/** The fund module's service to the others. */
public interface QuavovexFundService {
    /** The balances of one account type, kept up to date for its observers. */
    BaseManager getAssetsManager(int type);

    /** Opens the coin choice (ROWCoinOptionActivity) of the given type, symbol preselected, for a result. */
    void startROWCoinOptionActivityForResult(Fragment fragment, int type, String symbol, int requestCode);

    /** Opens the transfer between the user's accounts for symbol into account type; page: where it is opened from. */
    void startAssetTransferActivityNew(Context context, int type, String symbol, ShenCeUtils.TrackPage page);

    /** Opens the transfer into the account of the given type (TradeEnumType.AccountType flag). */
    void startTransfer(Activity activity, int type);

    /** Opens the deposit's coin choice for the account of the given type. */
    void startRecharge(Activity activity, int type);

    /** Opens the withdraw's coin choice. */
    void startWithdraw(Context context);
}
