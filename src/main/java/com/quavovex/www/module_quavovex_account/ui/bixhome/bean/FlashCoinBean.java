/*
 * Describes one coin offered for flash exchange: its symbol, the coins it can pair with and its
 * minimum and maximum amounts. Display names and alias symbols are looked up in AliasManager by
 * coinSymbol. checkAmount parses a typed amount against the bounds and passes a verdict and an
 * optional message to a Result2 callback instead of returning them.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome.bean;

import android.app.Application;
import android.text.TextUtils;

import com.quavovex.www.quavovex_library.alias.AliasManager;
import com.quavovex.www.quavovex_library.alias.IAliasSymbol;
import com.quavovex.www.quavovex_library.base.QuavovexBaseApplication;
import com.quavovex.www.module_quavovex_account.R;
import com.frank.www.base_library.java8.Result2;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;

public class FlashCoinBean implements IAliasSymbol {
    public String coinId;
    public String coinSymbol;
    public List<String> coins;
    public String maxAmount;
    public String minAmount;

    public String getFullName() {
        return AliasManager.getCoinName(coinSymbol);
    }


    public String getAmountRange() {
        // Joins the raw strings, for example min 0.1 and max 100 give 0.1~100; a null bound is
        // printed as the word null.
        return MessageFormat.format("{0}~{1}", minAmount, maxAmount);
    }

    /**
     * An empty amount reports false with no message, so nothing is shown as an error; so does an
     * amount or a bound that is not a number. Both bounds are inclusive: an amount equal to min or
     * max passes.
     */
    public void checkAmount(String amount, Result2<Boolean, String> result2) {
        if (TextUtils.isEmpty(amount)) {
            result2.accept(false, null);
        } else {
            try {

                // A non-numeric string throws NumberFormatException and a null bound throws
                // NullPointerException; both fall to the catch below.
                BigDecimal amountDecimal = new BigDecimal(amount);
                BigDecimal maxDecimal = new BigDecimal(maxAmount);
                BigDecimal minDecimal = new BigDecimal(minAmount);

                // The application is used only to resolve the localized prefixes of the two
                // messages.
                Application baseApplication = QuavovexBaseApplication.getInstance();

                // With min 0.1 and max 100: 0.05 gives the minimum message ending in 0.1, 150
                // gives the maximum message ending in 100, and 100 passes. compareTo ignores
                // scale, so 100.00 also passes.
                if (amountDecimal.compareTo(minDecimal) < 0) {
                    // The message shows the raw minAmount string, not the parsed decimal.
                    result2.accept(false, baseApplication.getString(R.string.bac_min_amount) + " " + minAmount);
                } else if (amountDecimal.compareTo(maxDecimal) > 0) {
                    result2.accept(false, baseApplication.getString(R.string.bac_max_amount) + " " + maxAmount);
                } else {
                    result2.accept(true, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                result2.accept(false, null);
            }
        }

    }

    @Override
    public String getAliasSymbol() {
        return AliasManager.getAliasSymbol(coinSymbol);
    }
}
