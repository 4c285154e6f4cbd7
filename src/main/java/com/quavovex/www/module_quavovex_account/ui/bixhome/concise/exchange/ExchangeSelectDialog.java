/*
 * A bottom, full-width dialog that lists coins as plain text rows, one per coin, for one side of
 * an exchange. The host passes a Bridge to show. The Bridge supplies the full coin list and the
 * current from and to choices, receives the pick, and gives the activity whose fragment manager
 * hosts the dialog. show must set isFrom and bridge before the view is built, because
 * onViewCreated, coins and every row's click handler read them. isFrom chooses both which list
 * appears and which Bridge callback gets the picked coin.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome.concise.exchange;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frank.www.base_library.dialog.FullWidthDialog;
import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.module_quavovex_account.ui.bixhome.bean.FlashCoinBean;
import com.quavovex.www.quavovex_library.base.RxBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the coin to exchange from (any coin of the list) or to (a coin the from coin supports).
 */
public class ExchangeSelectDialog extends FullWidthDialog {
    /**
     * true for the side being paid from and false for the side received. Set by show and read when
     * the rows are built and clicked.
     */
    private boolean isFrom;
    private Bridge bridge;

    @Override
    public int getLayoutId() {
        return R.layout.bac_dialog_exchange_select;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onViewCreated(View view) {
        LinearLayout listView = view.findViewById(R.id.coinListView);
        // The current choice is matched to rows by coinSymbol. The matching row is tinted with the
        // button colour and the rest with the primary text colour. With no current choice, no row
        // is tinted.
        FlashCoinBean selected = isFrom ? bridge.getFromBean() : bridge.getToBean();
        for (FlashCoinBean bean : coins()) {
            TextView row = new TextView(view.getContext());
            row.setText(bean.getAliasSymbol());
            // View.setPadding takes pixels, so these 24s are not scaled by screen density.
            row.setPadding(0, 24, 0, 24);
            row.setTextColor(getResources().getColor(selected != null && TextUtils.equals(selected.coinSymbol, bean.coinSymbol)
                    ? R.color.acct_button : R.color.acct_text_primary));
            row.setOnClickListener(v -> {
                // The dialog is dismissed before the Bridge callback runs, so the host handles the
                // pick with the dialog already closing.
                dismiss();
                if (isFrom) bridge.onSelectedFrom(bean);
                else bridge.onSelectedTo(bean);
            });
            listView.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The from side offers every coin; the to side the coins that the from coin exchanges into. */
    private List<FlashCoinBean> coins() {
        // For the to side, the result follows the order of from.coins, and each symbol is looked
        // up in the full list. For example, from.coins ["B", "E"] against a full list holding E
        // then B gives [B, E]. A symbol with no match adds nothing, and one matching several beans
        // adds each of them. A missing from bean, or one with null coins, gives an empty list and
        // so an empty dialog.
        List<FlashCoinBean> all = bridge.getFromList();
        if (isFrom) return all;
        List<FlashCoinBean> result = new ArrayList<>();
        FlashCoinBean from = bridge.getFromBean();
        if (from == null || from.coins == null) return result;
        for (String symbol : from.coins) {
            for (FlashCoinBean bean : all) {
                if (TextUtils.equals(bean.coinSymbol, symbol)) result.add(bean);
            }
        }
        return result;
    }

    public void show(boolean isFrom, Bridge bridge) {
        // While this dialog is already added, a second call returns without touching isFrom or
        // bridge, so the open list is left as it is.
        if (isAdded()) return;
        this.isFrom = isFrom;
        this.bridge = bridge;
        // The tag is the class name.
        show(bridge.getRxBaseActivity().getSupportFragmentManager(), getClass().getName());
    }

    /**
     * Implemented by the screen that opens the dialog. getFromList serves both sides, and the to
     * side filters it through the from coin's coins.
     */
    public interface Bridge {
        FlashCoinBean getFromBean();

        FlashCoinBean getToBean();

        List<FlashCoinBean> getFromList();

        void onSelectedFrom(FlashCoinBean bean);

        void onSelectedTo(FlashCoinBean bean);

        RxBaseActivity getRxBaseActivity();
    }
}
