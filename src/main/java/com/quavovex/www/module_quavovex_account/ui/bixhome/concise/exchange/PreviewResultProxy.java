/*
 * Wraps one preview response and turns its fields into display strings: amounts with trailing
 * zeros stripped, coin aliases, a reversed rate, and a localized message chosen by the response
 * state. isResult accepts the success state plus each state that getErrorMsg maps to a message.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome.concise.exchange;

import android.content.Context;

import com.quavovex.www.quavovex_library.alias.AliasManager;
import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.module_quavovex_account.ui.bixhome.bean.ExchangePreviewBean;
import com.frank.www.base_library.application.BaseApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PreviewResultProxy {
    private ExchangePreviewBean bean;

    public PreviewResultProxy(ExchangePreviewBean bean) {
        this.bean = bean;
    }

    public String getErrorMsg() {
        Context context = BaseApplication.getContext();
        // Only the four listed states produce text. Success and every other state give an empty
        // string, and isSuccess and isResult tell those apart.
        switch (bean.state) {
            case 90002: // limit
                // The limit coin fills the first two format arguments, followed by the minimum and
                // maximum amounts.
                return context.getString(R.string.bac_less_than_min_amount, getLimitCoin(), getLimitCoin(), getMinAmount(), getMaxAmount());
            case 90003: // limit
                return context.getString(R.string.bac_more_than_max_amount, getLimitCoin(), getLimitCoin(), getMinAmount(), getMaxAmount());
            case 90004: // 兑换平台系统可用额度超限 limit
                return context.getString(R.string.bac_system_balance_not_enough);
            case 2027:  // 资产不足
                return context.getString(R.string.bac_exceed_balance_limit);
            default:
                return "";
        }
    }

    public String getLimitCoin() {
        return bean.result.limitCoin;
    }

    public String getMaxAmount() {
        // Example: "1000.00" becomes "1000"; toPlainString keeps it from showing as "1E+3".
        BigDecimal maxAmount = new BigDecimal(bean.result.maxAmount);
        return maxAmount.stripTrailingZeros().toPlainString();
    }

    public String getMinAmount() {
        BigDecimal minAmount = new BigDecimal(bean.result.minAmount);
        return minAmount.stripTrailingZeros().toPlainString();
    }

    public ExchangePreviewBean getOrigin() {
        return bean;
    }

    public String getOriginAmount() {
        return bean.result.originAmount;
    }

    public String getOriginCoinAlias() {
        return AliasManager.getAliasSymbol(bean.result.originCoin);
    }

    public String getRate() {
        return bean.result.rate;
    }

    public String getReverseRate() {
        // Origin units per target unit, to 8 places with HALF_UP. Example: a rate of 3 gives
        // 0.33333333, and a rate of 4 gives "0.25" after stripping.
        BigDecimal rate = BigDecimal.ONE.divide(new BigDecimal(bean.result.rate), 8, RoundingMode.HALF_UP);
        return rate.stripTrailingZeros().toPlainString();
    }

    public String getTargetAmount() {
        return bean.result.targetAmount;
    }

    public String getTargetCoinAlias() {
        return AliasManager.getAliasSymbol(bean.result.targetCoin);
    }

    public boolean isResult() {
        // True for success and for the four states that have a message, so a reply in one of those
        // error states still counts as a result.
        return bean.state == 0
                || bean.state == 2027
                || bean.state == 90002
                || bean.state == 90003
                || bean.state == 90004;
    }

    public boolean isSuccess() {
        return bean.state == 0;
    }
}
