/*
 * Second step of the lead-trader application: a name and a USDT amount, checked against a balance
 * from follow/balance. call is shared with TraderInfoWidget. It sends a v1 strategy command, drops
 * answers ErrorUtils rejects, and emits the first entry's result. isEffictiveSonName sends the
 * trimmed name and reads that result as a GoogleSecretBean. putParams copies the name and amount
 * into the caller's request map.
 */
package com.quavovex.module.trade.bot.follow.apply;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frank.www.base_library.toast.ToastUtils;
import com.frank.www.base_library.utils.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavovex.www.quavovex_library.model.BaseModelBean;
import com.quavovex.module.trade.R;
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils;
import com.quavovex.www.quavovex_library.network.rx.RxHttp;
import com.quavovex.www.quavovex_library.widget.EnableAlphaButton;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/** Step 2: the lead account's name and the USDT it starts with, within the user's balance. */
public class CreateTraderWidget extends LinearLayout {
    private final EditText name;
    private final EditText amount;
    private final TextView balanceText;
    /**
     * Zero until refreshBalance gets an answer, so checkBalance rejects every amount before then.
     */
    BigDecimal balance = BigDecimal.ZERO;

    /** The authenticator secret that the server makes for a free name. */
    public static class GoogleSecretBean {
        public String secret;
    }

    /** A v1 answer of one command, its result read by the caller. */
    static class Answer extends BaseModelBean {
        List<JsonObject> result;

        JsonElement value() {
            // Reads only the first entry's result field; an empty result list throws here.
            return result.get(0).get("result");
        }
    }

    static Observable<JsonElement> call(String cmd, Map<String, ?> params) {
        // An answer that ErrorUtils filters out ends the stream without an item, so subscribers
        // get neither a value nor an error.
        return RxHttp.v1Strategy(cmd, params)
                .map(json -> GsonUtils.toBean(json.toString(), Answer.class))
                .filter(ErrorUtils::filterError)
                .map(Answer::value);
    }

    public CreateTraderWidget(Context context) {
        super(context);
        inflate(context, R.layout.btr_widget_create_trader, this);
        name = findViewById(R.id.et_trader_name);
        amount = findViewById(R.id.et_trader_amount);
        balanceText = findViewById(R.id.tv_trader_balance);
    }

    public void initView(EnableAlphaButton button) {
        // The button is enabled at once; the amount is checked only when checkBalance is called.
        button.setEnabled(true);
    }

    public boolean checkBalance() {
        BigDecimal value;
        try {
            // Example: "abc" or "" fails to parse and counts as 0, which the check below rejects.
            value = new BigDecimal(amount.getText().toString().trim());
        } catch (NumberFormatException e) {
            value = BigDecimal.ZERO;
        }
        // Example: with a balance of 100, amounts from 0.01 up to 100 pass. 0 and 100.01 fail, as
        // does any amount with a blank name.
        if (name.getText().toString().trim().isEmpty() || value.signum() <= 0 || value.compareTo(balance) > 0) {
            ToastUtils.showShort(R.string.btr_check_trader_amount);
            return false;
        }
        return true;
    }

    public void putParams(Map<String, Object> params) {
        params.put("name", name.getText().toString().trim());
        // The amount is sent as trimmed text, not as the parsed BigDecimal.
        params.put("amount", amount.getText().toString().trim());
    }

    public Observable<GoogleSecretBean> isEffictiveSonName() {
        return call("follow/isEffictiveSonName", Collections.singletonMap("name", name.getText().toString().trim()))
                .map(json -> GsonUtils.toBean(json.toString(), GoogleSecretBean.class));
    }

    public void refreshBalance() {
        call("follow/balance", Collections.singletonMap("coin", "USDT"))
                .subscribe(json -> {
                    // The balance changes only on a good answer; on failure it keeps its last
                    // value and ErrorUtils.onFailure receives the error.
                    balance = new BigDecimal(json.getAsString());
                    balanceText.setText(getContext().getString(R.string.btr_trader_balance, balance.toPlainString()));
                }, ErrorUtils::onFailure);
    }
}
