package com.quavovex.module.fund.rowcoinoption;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.frank.www.base_library.java8.Consumer;
import com.quavovex.module.fund.R;
import com.quavovex.www.quavovex_library.alias.AliasManager;
import com.quavovex.www.quavovex_library.widget.coin.CoinImageView;
import com.quavovex.www.quavovex_library.widget.coin.HistoryCoinDB;
import com.quavovex.www.quavovex_library.widget.view.azsidebar.AZItemEntity;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Collections;

/** The picker's first row: the coins last picked, each a chip that hands its symbol to the listener; empty when hidden. */
public class ROWCoinHeaderDelegate implements ItemViewDelegate<Object> {
    protected final int type;
    private Context context;
    private ViewGroup historyView;
    private Consumer<String> listener;
    private boolean visible;

    public ROWCoinHeaderDelegate(int type) {
        this.type = type;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.bmf_item_coin_header;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof AZItemEntity && ((AZItemEntity<?>) item).getValue() instanceof ROWCoinOptionActivity.HeaderItemBean;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        ROWCoinOptionActivity.HeaderItemBean bean = (ROWCoinOptionActivity.HeaderItemBean) ((AZItemEntity<?>) item).getValue();
        bind(holder, bean.isVisibility, bean.listener);
    }

    protected void bind(ViewHolder holder, boolean visible, Consumer<String> listener) {
        context = holder.itemView.getContext();
        historyView = holder.getView(R.id.fl_history_coin);
        this.listener = listener;
        this.visible = visible;
        refreshHistoryCoinWidget();
    }

    public void saveHistory(String type, String symbol) {
        if (context != null) {
            HistoryCoinDB.save(context, type, symbol);
        }
    }

    public void refreshHistoryCoinWidget() {
        if (historyView == null) {
            return;
        }
        historyView.removeAllViews();
        for (String symbol : visible ? HistoryCoinDB.list(context, HistoryCoinDB.TRADE) : Collections.<String>emptyList()) {
            View chip = LayoutInflater.from(context).inflate(R.layout.item_searched_coin, historyView, false);
            ((CoinImageView) chip.findViewById(R.id.coinImageView)).initView(symbol);
            ((TextView) chip.findViewById(R.id.coinTextView)).setText(AliasManager.getAliasSymbol(symbol));
            chip.setOnClickListener(v -> {
                if (listener != null) listener.accept(symbol);
            });
            historyView.addView(chip);
        }
        ((View) historyView.getParent()).setVisibility(historyView.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
