package com.quavovex.www.quavovex_library.manager;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.frank.www.base_library.application.BaseApplication;
import com.frank.www.base_library.toast.ToastUtils;
import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.alias.AliasManager;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;
import com.quavovex.www.quavovex_library.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** The unit U-margined contract amounts are typed in: USDT or the coin; and the order minimum. */
public class UContractUnit {
    public static final UContractUnit INSTANCE = new UContractUnit();
    /** The smallest order value, in USDT. */
    static final BigDecimal MIN_VALUE = new BigDecimal(5);

    public interface OnUnit {
        void onUnit(boolean isUSDTUnit);
    }

    /** Offers USDT or the coin; the choice is kept and handed on. */
    public void checkUnit(Context context, String symbol, String currency, String price, OnUnit onUnit) {
        String[] units = {currency, AliasManager.getAliasSymbol(symbol)};
        new AlertDialog.Builder(context).setItems(units, (dialog, which) -> {
            SharedStatusUtils.setUShowUSDT(which == 0);
            onUnit.onUnit(which == 0);
        }).show();
    }

    public boolean isUSDTUnit() {
        return SharedStatusUtils.isUShowUSDT();
    }

    /** Whether the order's value (USDT) reaches the minimum; a toast tells it if not. */
    public boolean checkNum(String pair, String price, String usdtAmount) {
        if (BigDecimalUtils.INSTANCE.getBigDecimalSafe(usdtAmount).compareTo(MIN_VALUE) < 0) {
            ToastUtils.show(BaseApplication.getContext().getString(R.string.u_contract_min_value, MIN_VALUE.toPlainString()));
            return false;
        }
        return true;
    }

    /** A USDT amount as the coin quantity at the price, rounded down to digit (at least the pair's volume) decimals. */
    public String getReqeustValue(String amount, String price, int digit, String pair) {
        BigDecimal p = BigDecimalUtils.INSTANCE.getBigDecimalSafe(price);
        if (p.signum() == 0) return "0";
        return BigDecimalUtils.INSTANCE.getBigDecimalSafe(amount).divide(p, Math.max(digit, UContractDigitManager.getInstance().getVolDigit(pair)), RoundingMode.DOWN).toPlainString();
    }
}
