package com.quavovex.www.quavovex_library.dialog;

import android.content.Context;
import android.widget.TextView;

import com.quavovex.www.quavovex_library.R;

/**
 * A tip with a title and one button that closes it.
 */
public class CommConfirmTipDialog extends BaseDialog {
    private TextView mTitle;
    private TextView mContent;
    private TextView mButton;

    public CommConfirmTipDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_comm_confirm_tip;
    }

    @Override
    public void initData() {
        mTitle = mView.findViewById(R.id.tv_tip_title);
        mContent = mView.findViewById(R.id.tv_tip_content);
        mButton = mView.findViewById(R.id.tv_tip_button);
        mButton.setOnClickListener(v -> dismissDialog());
    }

    public void setBtnTxt(String text) {
        mButton.setText(text);
    }

    public void show(String title, String content) {
        mTitle.setText(title);
        mContent.setText(content);
        showDialog();
    }
}
