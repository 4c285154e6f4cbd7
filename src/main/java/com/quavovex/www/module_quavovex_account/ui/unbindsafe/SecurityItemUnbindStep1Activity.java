/*
 * initViews chains two requests: the user's applications first, and then, only if the first answer
 * succeeds and none is in review, the list of unbindable items, which becomes one checkbox per
 * item. The checkbox listeners fill the shared types list and enable Next. Next opens a
 * verification dialog whose success goes to UnbindStep1Callback with the dialog's current type and
 * the key. onVerifyResult sends the joined types with that key and moves on to step 2 with the
 * answer's applyId and key.
 */
package com.quavovex.www.module_quavovex_account.ui.unbindsafe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.frank.www.base_library.toast.ToastUtils;
import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.module_quavovex_account.ui.commontwoverfy.CommonVerifyDialog;
import com.quavovex.www.quavovex_library.base.RxBaseActivity;
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.account.security.UnbindStep1Callback;
import kotlin.Unit;

/**
 * Step 1 of unbinding lost security items: an application in review shows its screen; otherwise
 * the account's items are listed, and the ones ticked are applied for after a verification.
 */
public class SecurityItemUnbindStep1Activity extends RxBaseActivity {
    /**
     * Holds the type values of the ticked boxes in the order they were ticked. onVerifyResult
     * joins them with commas, so ticking items of type a and then b sends "a,b".
     */
    private final List<String> types = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, SecurityItemUnbindStep1Activity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_security_item_unbind_step1;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        v(R.id.nav_back, v -> finish());
        // Next is kept so each box's listener can set it enabled exactly when at least one type is
        // ticked.
        View next = v(R.id.tv_next, v -> verify());
        LinearLayout items = v(R.id.ll_items);
        // A failed applications answer or one in review ends the chain with nothing listed; in the
        // review case inReview has already left the screen. Both stages are bound to the
        // lifecycle, so closing the screen drops late answers.
        SecurityItemPresenter.applyList().compose(bindToLifecycle())
                .filter(bean -> bean.isSucc() && !inReview(bean.getResult()))
                .flatMap(bean -> SecurityItemPresenter.checkAccount()).compose(bindToLifecycle())
                .subscribe(bean -> {
                    // A failed item list adds no boxes, so Next is never enabled by a tick.
                    if (!bean.isSucc()) return;
                    for (Map<String, String> item : bean.getResult()) {
                        CheckBox box = new CheckBox(this);
                        box.setText(item.get("name"));
                        box.setOnCheckedChangeListener((b, checked) -> {
                            // List.remove(Object) drops the first equal entry, so unticking a box
                            // removes the entry its tick added.
                            if (checked) types.add(item.get("type"));
                            else types.remove(item.get("type"));
                            next.setEnabled(!types.isEmpty());
                        });
                        items.addView(box);
                    }
                }, ErrorUtils::onFailure);
    }

    /**
     * Returns true at the first application whose status is "review", after opening the review
     * screen and finishing this one. An empty list, or one holding only other statuses such as
     * "upload", gives false.
     */
    private boolean inReview(List<Map<String, String>> applies) {
        for (Map<String, String> apply : applies) {
            if ("review".equals(apply.get("status"))) {
                SecurityItemUnbindInReviewActivity.start(this);
                finish();
                return true;
            }
        }
        return false;
    }

    /**
     * Each tap builds a new dialog and callback. A failed verification only shows its message and
     * leaves the ticks as they are.
     */
    private void verify() {
        CommonVerifyDialog dialog = new CommonVerifyDialog(this);
        UnbindStep1Callback callback = new UnbindStep1Callback(this, dialog);
        dialog.setVerifySuccessListener(key -> {
            callback.accept(dialog.getCurrentType(), key);
            return Unit.INSTANCE;
        });
        dialog.setVerifyFailureListener(message -> {
            ToastUtils.showShort(message);
            return Unit.INSTANCE;
        });
        dialog.show(-1, false, false, false, null);
    }

    /** A good verification of the given type applies for the ticked items, then step 2 takes the photo. */
    public static void onVerifyResult(SecurityItemUnbindStep1Activity activity, CommonVerifyDialog dialog, Integer type, String key) {
        // The dialog closes before the request. A failed request therefore leaves the user on step
        // 1 with the same boxes ticked.
        dialog.dismiss();
        SecurityItemPresenter.removeVerifyByCustomer(TextUtils.join(",", activity.types), key, type)
                .compose(activity.bindToLifecycle())
                .subscribe(bean -> {
                    if (bean.isSucc()) {
                        // Step 2 gets the applyId and key from the answer, and this screen
                        // finishes so Back does not return to it.
                        SecurityItemUnbindStep2Activity.start(activity, bean.getResult().get("applyId"), bean.getResult().get("key"));
                        activity.finish();
                    }
                }, ErrorUtils::onFailure);
    }
}
