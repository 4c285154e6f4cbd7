package com.quavovex.www.quavovex_library.widget;

import android.text.TextUtils;

import com.quavovex.www.quavovex_library.R;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/** Draws the placeholder row of an empty list: an icon and a hint. */
public class EmptyDelegate implements ItemViewDelegate<Object> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_empty_delegate;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof NullItem;
    }

    /** No icon set shows the default empty icon; no hint shows the default empty text. */
    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        NullItem nullItem = (NullItem) item;
        holder.setImageResource(R.id.img_empty, nullItem.resId != 0 ? nullItem.resId : R.drawable.ic_empty_default);
        holder.setText(R.id.tv_empty, TextUtils.isEmpty(nullItem.labTxt)
                ? holder.itemView.getContext().getString(R.string.util_empty_hint) : nullItem.labTxt);
    }

    public static class NullItem {
        private String labTxt;
        private int resId;

        public void setLabTxt(String labTxt) {
            this.labTxt = labTxt;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }
    }
}
