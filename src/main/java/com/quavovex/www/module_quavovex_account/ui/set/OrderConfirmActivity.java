/*
 * A settings screen with one switch that shows and stores the contract-order confirmation flag in
 * SharedStatusUtils. Callers open it with OrderConfirmActivity.Companion.start(activity), which
 * routes through ActivityRouter. The switch starts from the stored value, and each toggle writes
 * the new value straight back.
 */
package com.quavovex.www.module_quavovex_account.ui.set;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;
import com.quavovex.www.quavovex_library.utils.ActivityRouter;
import com.quavovex.www.quavovex_library.widget.switch_button.SwitchButton;

/** The order confirmation settings screen: whether a contract order is confirmed before it is sent. */
public class OrderConfirmActivity extends AppCompatActivity {
    /**
     * A static instance of the nested class, so the entry point reads as Companion.start.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void start(Activity activity) {
            ActivityRouter.router(activity, OrderConfirmActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        SwitchButton confirm = findViewById(R.id.switch_c_order_confirm);
        // The switch's background is set up before its state is applied.
        confirm.initBackground();
        confirm.setChecked(SharedStatusUtils.isShowCOrderConfirm(this));
        // Attached after setChecked, so showing the stored value does not trigger a write. Every
        // later toggle is written at once, with no confirm step.
        confirm.setOnCheckedChangeListener((v, isChecked) -> SharedStatusUtils.setShowCOrderConfirm(this, isChecked));
    }
}
