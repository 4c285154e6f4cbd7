package com.quavovex.module.fund.rowcoinoption;

import com.quavovex.module.fund.R;
import com.quavovex.www.quavovex_library.alias.AliasManager;
import com.quavovex.www.quavovex_library.model.FundsCoinListBeanV2;
import com.quavovex.www.quavovex_library.widget.coin.CoinImageView;
import com.quavovex.www.quavovex_library.widget.view.azsidebar.AZItemEntity;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * A coin row: icon, alias and name; with flag (choosing a coin) a check on chooseSymbol, else the
 * balance. The row's tag is its coin.
 */
public class ROWCoinOptionDelegate implements ItemViewDelegate<Object> {
    public boolean flag;
    public String chooseSymbol;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.bmf_item_coin_option;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof AZItemEntity && ((AZItemEntity<?>) item).getValue() instanceof FundsCoinListBeanV2.ResultBean;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        FundsCoinListBeanV2.ResultBean coin = (FundsCoinListBeanV2.ResultBean) ((AZItemEntity<?>) item).getValue();
        holder.itemView.setTag(coin);
        ((CoinImageView) holder.getView(R.id.iv_coin)).initView(coin.getSymbol());
        holder.setText(R.id.tv_coin_symbol, AliasManager.getAliasSymbol(coin.getSymbol()));
        holder.setText(R.id.tv_coin_name, coin.getName());
        holder.setText(R.id.tv_coin_balance, flag ? "" : coin.getBalance());
        holder.setVisible(R.id.iv_coin_check, flag && coin.getSymbol() != null && coin.getSymbol().equals(chooseSymbol));
    }
}
