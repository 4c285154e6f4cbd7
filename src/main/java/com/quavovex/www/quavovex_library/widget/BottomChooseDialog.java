package com.quavovex.www.quavovex_library.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.frank.www.base_library.base_interface.BaseCallback;
import com.quavovex.www.quavovex_library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices at the bottom of the screen. The choice whose type is the current value is
 * marked; tapping one hands it to the model's callback and closes the dialog.
 */
public class BottomChooseDialog<T extends BottomChooseDialog.IBean> extends Dialog {

    private final TextView mTitleView;
    private final LinearLayout mItemsLayout;

    public BottomChooseDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.util_dialog_bottom_choose);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mTitleView = findViewById(R.id.tv_bottom_choose_title);
        mItemsLayout = findViewById(R.id.ll_bottom_choose_items);
        findViewById(R.id.tv_bottom_choose_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * @param current the type of the choice to mark
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void show(Model<?> model, int current) {
        if (model == null) {
            return;
        }
        mTitleView.setText(model.getTitle());
        mTitleView.setVisibility(TextUtils.isEmpty(model.getTitle()) ? View.GONE : View.VISIBLE);
        mItemsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (IBean bean : model.getmList()) {
            TextView item = (TextView) inflater.inflate(R.layout.util_item_bottom_choose, mItemsLayout, false);
            item.setText(bean.getName());
            boolean selected = bean.getType() == current;
            item.setSelected(selected);
            item.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.tc_theme : R.color.tc_primary));
            item.setOnClickListener(v -> {
                dismiss();
                BaseCallback callback = model.getCallback();
                if (callback != null) {
                    callback.callback(bean);
                }
            });
            mItemsLayout.addView(item);
        }
        show();
    }

    /**
     * One choice.
     */
    public interface IBean {
        String getName();

        int getType();

        /** An icon to show beside the name; none by default. */
        default String getIcon() {
            return null;
        }
    }

    /**
     * The title, the choices and where the pick goes.
     */
    public static class Model<T extends IBean> {
        private final String mTitle;
        /** The caller's own tag for this list; the dialog does not read it. */
        private final int mType;
        private List<T> mList = new ArrayList<>();
        private BaseCallback<T> mCallback;

        public Model(String title, int type) {
            mTitle = title;
            mType = type;
        }

        public String getTitle() {
            return mTitle;
        }

        public int getType() {
            return mType;
        }

        public List<T> getmList() {
            return mList;
        }

        public void setmList(List<T> list) {
            mList = list == null ? new ArrayList<>() : list;
        }

        public BaseCallback<T> getCallback() {
            return mCallback;
        }

        public void setCallback(BaseCallback<T> callback) {
            mCallback = callback;
        }
    }
}
