/*
 * A non-cancelable result dialog that shows a success or failure icon, a message and an optional
 * tip, then closes itself two seconds after being shown. The constructor inflates and sizes the
 * content once, and each show call refills those same views. showBatch only picks the batch-cancel
 * message that matches the result.
 */
package com.quavovex.module.trade.activity.pend.weiget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovex.module.trade.R;

public class BatchSuccessDialog extends Dialog {

    private Context activity;
    private final View layout;
    private ImageView img_icon;
    private TextView tv_dialog_content;
    private TextView tv_dialog_tip;

    public BatchSuccessDialog(Context context) {
        super(context);
        activity = context;
        layout = LayoutInflater.from(activity).inflate(R.layout.btr_dialog_batch_success, null);
        setContentView(layout);
        // Width is fixed to the space_280dp dimension and height wraps the content.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.space_280dp), ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp);
        //找控件
        img_icon = findViewById(R.id.img_icon);
        tv_dialog_content = findViewById(R.id.tv_dialog_content);
        tv_dialog_tip = findViewById(R.id.tv_dialog_tip);
        // A no-argument ColorDrawable is transparent, so only the inflated layout's own background
        // shows.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setCancelable(false);
    }

    /**
     * isSuccess is unboxed, so it must not be null. A null or empty info hides the tip line
     * entirely.
     */
    public void show(Boolean isSuccess, String content, String info) {
        if (isSuccess) {
            img_icon.setImageResource(R.drawable.vector_success_batch);
        } else {
            img_icon.setImageResource(R.drawable.vector_fall_batch);

        }
        tv_dialog_content.setText(content);
        if (TextUtils.isEmpty(info)) {
            tv_dialog_tip.setVisibility(View.GONE);
        } else {
            tv_dialog_tip.setVisibility(View.VISIBLE);
            tv_dialog_tip.setText(info);
        }
        show();
        // Each call schedules its own dismissal 2000 ms later on the layout's message queue.
        layout.postDelayed(() -> dismiss(), 2000);
    }

    public void showBatch(Boolean isSuccess, String info) {
        show(isSuccess, isSuccess ? activity.getString(R.string.lab_batch_cancel_suc) : activity.getString(R.string.lab_batch_cancel_fall), info);
    }
}
