/*
 * Lists tradable pairs as a single-choice list and reports the tapped pair in two ways: as a
 * sticky EventBus event and as an activity result. The caller's Activity context decides whether a
 * result can come back at all. Pairs come from the market data for the spot account type, or from
 * the U- or coin-margined contracts list otherwise. The raw pairs are kept in a list that runs
 * parallel to the adapter's display text.
 */
package com.quavovex.module.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.frank.www.base_library.utils.GsonUtils;
import com.google.gson.JsonElement;
import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.base.RxBaseActivity;
import com.quavovex.www.quavovex_library.eventbus.ContractPairChangeEvent;
import com.quavovex.www.quavovex_library.eventbus.SpotPairChangeEvent;
import com.quavovex.apibooster.data.remote.http.APIHttpClient;
import com.quavovex.www.quavovex_library.model.BaseErrorBeanV3;
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils;
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3;
import com.quavovex.www.quavovex_library.type.TradeEnumType;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The contract pairs of one account type (U- or coin-margined), the current one checked; a tap hands
 * the pair to the contract page (sticky ContractPairChangeEvent) and back as the result ("pair").
 * For the spot account (TOKEN) it lists the market's pairs and hands the pair to the spot page
 * (sticky SpotPairChangeEvent).
 */
public class TradeCoinOptionActivity extends RxBaseActivity {
    /**
     * Raw pairs such as "BTC_USDT", in the same order as the adapter's rows, so a tapped position
     * maps back to the value that is sent.
     */
    private final List<String> pairs = new ArrayList<>();

    public static void start(Context context, String pair, int requestCode, int type) {
        Intent intent = new Intent(context, TradeCoinOptionActivity.class).putExtra("pair", pair).putExtra("type", type);
        // Only an Activity can get the "pair" result back; any other Context needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity and gets no result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mkt_activity_trade_coin_option;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Every account type except CONTRACT_COIN counts as U-margined here, TOKEN included; spot
        // is true only for TOKEN. Both values are read from the Bundle passed to initViews.
        boolean usdt = savedInstanceState.getInt("type") != TradeEnumType.AccountType.CONTRACT_COIN.getFlag();
        boolean spot = savedInstanceState.getInt("type") == TradeEnumType.AccountType.TOKEN.getFlag();
        if (spot) {
            setTitle(R.string.select_spot_pair);
        }
        // The pair to pre-check, in the same raw form as the answer's "pair" fields.
        String current = savedInstanceState.getString("pair");
        ListView list = v(R.id.lv_trade_coin_option);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            String pair = pairs.get(position);
            // Sticky, so a page that registers later still receives the last choice.
            EventBus.getDefault().postSticky(spot ? new SpotPairChangeEvent(pair) : new ContractPairChangeEvent(pair, usdt, false));
            setResult(RESULT_OK, new Intent().putExtra("pair", pair));
            finish();
        });
        // Spot reads the market data on the io thread and delivers on the main thread; contracts
        // post empty params to "cbu/market/contracts" or "cbc/market/contracts". Answers that
        // ErrorUtils judges to be errors are dropped before subscribe.
        addDisposable((spot ? APIHttpClient.getMarketData(false).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                : RxHttpV3.orderpendingPostV3((usdt ? "cbu" : "cbc") + "/market/contracts", new HashMap<String, Object>()))
                .filter(answer -> ErrorUtils.filterError(GsonUtils.toBean(answer.toString(), BaseErrorBeanV3.class)))
                .subscribe(answer -> {
                    for (JsonElement info : answer.getAsJsonArray("result")) {
                        String pair = info.getAsJsonObject().get("pair").getAsString();
                        pairs.add(pair);
                        // The list shows a slash instead of the underscore, e.g. "BTC_USDT"
                        // appears as "BTC/USDT".
                        adapter.add(pair.replace('_', '/'));
                    }
                    // Checks the row of the current pair by its index in the raw list.
                    list.setItemChecked(pairs.indexOf(current), true);
                }, Throwable::printStackTrace));
    }
}
