package com.quavovex.module.fund.applike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.quavovex.www.quavovex_library.component.service.QuavovexFundService;
import com.quavovex.module.fund.assettransfer.AssetTransferActivityNew;
import com.quavovex.module.fund.withdrawoption.WithdrawCoinOptionActivity;
import com.quavovex.module.fund.rowcoinoption.ROWCoinOptionActivity;
import com.quavovex.www.quavovex_library.manager.BaseManager;
import com.quavovex.www.quavovex_library.utils.ShenCeUtils;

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

    @Override
    public void startROWCoinOptionActivityForResult(Fragment fragment, int type, String symbol, int requestCode) {
        // By name: the coin choice screen is part of the fund module.
        Intent intent = new Intent().setClassName(fragment.requireContext(), "com.quavovex.module.fund.rowcoinoption.ROWCoinOptionActivity");
        intent.putExtra("intent_type", type);
        intent.putExtra("SYMBOL", symbol);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startAssetTransferActivityNew(Context context, int type, String symbol, ShenCeUtils.TrackPage page) {
        AssetTransferActivityNew.start(context, type, symbol);
    }

    /** Contract margin is kept in USDT. */
    @Override
    public void startTransfer(Activity activity, int type) {
        AssetTransferActivityNew.start(activity, type, "USDT");
    }

    @Override
    public void startRecharge(Activity activity, int type) {
        ROWCoinOptionActivity.startRecharge(activity, type, null);
    }

    /** 1331: the withdraw mode of the coin choice. */
    @Override
    public void startWithdraw(Context context) {
        WithdrawCoinOptionActivity.start(context, 1331, null);
    }
}
