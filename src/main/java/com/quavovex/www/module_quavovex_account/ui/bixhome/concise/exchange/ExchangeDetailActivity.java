/*
 * Shows the outcome of a flash exchange passed in as a JSON string under the "json" extra. The
 * string is parsed into an ExchangePreviewBean, and its result fills three text rows: the amount
 * paid, the amount received and the rate. Each coin is shown by the symbol AliasManager gives for
 * it. Amounts and rate are joined into the text exactly as the bean holds them, with no number
 * formatting.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome.concise.exchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.frank.www.base_library.utils.GsonUtils;
import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.module_quavovex_account.ui.bixhome.bean.ExchangePreviewBean;
import com.quavovex.www.quavovex_library.alias.AliasManager;
import com.quavovex.www.quavovex_library.base.RxBaseActivity;

/**
 * The result of a flash exchange: what was paid, what was received and at which rate.
 */
public class ExchangeDetailActivity extends RxBaseActivity {

    public static void start(Context context, String json) {
        context.startActivity(new Intent(context, ExchangeDetailActivity.class).putExtra("json", json));
    }

    @Override
    public int getLayoutId() {
        return R.layout.bac_activity_exchange_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The extra written by start is read back here, so both must use the same "json" key.
        ExchangePreviewBean bean = GsonUtils.toBean(getIntent().getStringExtra("json"), ExchangePreviewBean.class);
        // With no parsed bean or no result inside it, the three views keep whatever their layout
        // gives them.
        if (bean == null || bean.result == null) return;
        ExchangePreviewBean.Result result = bean.result;
        TextView payView = v(R.id.detailPayView);
        TextView receivedView = v(R.id.detailReceivedView);
        TextView rateView = v(R.id.detailRateView);
        payView.setText(getString(R.string.bac_pay) + " " + result.originAmount + " " + AliasManager.getAliasSymbol(result.originCoin));
        receivedView.setText(getString(R.string.bac_received) + " " + result.targetAmount + " " + AliasManager.getAliasSymbol(result.targetCoin));
        // For example, originCoin A, targetCoin B and rate 0.5 give "1 A ≈ 0.5 B", with the alias
        // symbols in place of A and B.
        rateView.setText("1 " + AliasManager.getAliasSymbol(result.originCoin) + " ≈ " + result.rate + " " + AliasManager.getAliasSymbol(result.targetCoin));
    }
}
