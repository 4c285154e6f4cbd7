/*
 * Shows a fixed-width dialog that asks for the capital password and passes the typed text to a
 * ConfirmClickListener, clearing the field and closing on confirm. An eye icon toggles whether the
 * password is readable, and the forgot-password link opens the asset password change screen. A
 * trust-device checkbox changes the stored password-free period. Its listener reverts the tap and
 * opens a verification dialog. requestPeriodChange sends the code with the new period, saves the
 * result on the local Account, and sets the box without firing the listener. showDialog snapshots
 * the current period so that unchecking can restore it.
 */
package com.quavovex.www.quavovex_library.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.account.AccountProxy;
import com.quavovex.www.quavovex_library.component.QuavovexRouter;
import com.quavovex.www.quavovex_library.db.Account;
import com.quavovex.www.quavovex_library.dialog.BaseDialog;
import com.quavovex.www.quavovex_library.dialog.ProgressDialog;
import com.quavovex.www.quavovex_library.manager.AccountManager;
import com.quavovex.www.quavovex_library.model.LoginParams;
import com.quavovex.www.quavovex_library.mvp.CommonConstract;
import com.quavovex.www.quavovex_library.mvp.CommonPresenter;
import com.frank.www.base_library.toast.ToastUtils;
import com.frank.www.base_library.utils.ui.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.subjects.BehaviorSubject;

import app.account.verify.CapitalPasswordConsumer;
import app.account.verify.CapitalPasswordFailureConsumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 资金密码弹窗
 */

public class CapitalPasswordDialog extends BaseDialog {
    /**
     * 输入密码 编辑框
     */
    public EditText edit_input_password;

    private View line_bottom;

    public TextView tvForgetPwd;
    public TrustDeviceWidget trustDeviceWidget;

    private ImageView ivPWBtn;
    private TextView tvTip;

    private boolean isShowPW = false;

    private ConfirmClickListener confirmClickListener;

    public CapitalPasswordDialog(Context context) {
        super(context);
        // Width is fixed at 300 dp, converted to pixels for this screen, and height follows the
        // layout's content.
        mDialog.getWindow().setLayout(ScreenUtils.dp2px(context, 300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The isShow guard makes a call on an already closed dialog do nothing, which matters because
     * the confirm and success paths both close it.
     */
    private void dismiss() {
        if (!isShow()) {
            return;
        }
        dismissDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_capital_password;
    }

    @Override
    public void initData() {
        trustDeviceWidget = mView.findViewById(R.id.trustDeviceWidget);

        tvForgetPwd = mView.findViewById(R.id.tv_forget_pwd);
        line_bottom = mView.findViewById(R.id.line_bottom);
        tvTip = mView.findViewById(R.id.tv_tip_pwd);
        edit_input_password = mView.findViewById(R.id.edit_input_password);
        ivPWBtn = mView.findViewById(R.id.iv_input_password_btn);

        // Cancel only closes the dialog; the dismiss listener below then clears the field and
        // resets the tip.
        mView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            String psd = edit_input_password.getText().toString();
            // An empty field shows a toast and keeps the dialog open, and no listener is called.
            if (TextUtils.isEmpty(psd)) {
                toastShort(mContext, mContext.getResources().getString(R.string.trade_capital_password_is_empty));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // With no listener set, the dialog stays open and keeps the text. With one set, the
            // password is passed first, then the field is cleared and the dialog closed.
            if (null != confirmClickListener) {
                confirmClickListener.confirm(psd);
                edit_input_password.setText("");
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // isShowPW is flipped after the branch, so it names the state being left. From the initial
        // false, the first tap makes the text readable and sets the open-eye icon.
        ivPWBtn.setOnClickListener(v -> {
            if (isShowPW) {
                ivPWBtn.setImageResource(R.drawable.vector_eye_close);
                hidePW();
            } else {
                ivPWBtn.setImageResource(R.drawable.vector_eye);
                showPW();
            }
            isShowPW = !isShowPW;
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // This runs on every close, whatever the path, so the next showing starts with an empty
        // field and the default tip text and colour even after setTip changed them.
        mDialog.setOnDismissListener(dialog -> {
            edit_input_password.setText("");
            tvTip.setText(R.string.trade_password_for_account_safty);
            tvTip.setTextColor(ContextCompat.getColor(mContext, R.color.tc_secondary));
        });

        tvForgetPwd.setOnClickListener(v -> {
            QuavovexRouter.getQuavovexAccount().startChangeAssetPwdActivity(mContext);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // User taps on the trust-device box fire this listener. Every programmatic change in this
        // class detaches it first, so those changes do not start a verification.
        mTwoConfirmCheckBoxListener = (v, isChecked) -> {
            // restore the previous state until the verification succeeds
            trustDeviceWidget.getCheckBox().setOnCheckedChangeListener(null);
            trustDeviceWidget.getCheckBox().setChecked(!isChecked);
            trustDeviceWidget.getCheckBox().setOnCheckedChangeListener(mTwoConfirmCheckBoxListener);

            Account account = AccountManager.getInstance().getAccount();
            // Verification needs a phone or a Google binding. With neither, a toast is shown and
            // the box stays in its earlier state.
            if (!account.isBindGoogle() && !account.isBindPhone()) {
                ToastUtils.show(R.string.funds_no_code_hint);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Phone, email and country code from the account proxy prefill the verification
            // dialog.
            AccountProxy accountProxy = new AccountProxy();
            LoginParams loginParams = new LoginParams();
            loginParams.phone = accountProxy.getPhoneDisplay();
            loginParams.email = accountProxy.getEmailDisplay();
            loginParams.country = accountProxy.getCountryCode();

            // mContext must be an Activity here or the cast throws. The consumer receives this
            // dialog, the requested checked state and the account.
            QuavovexRouter.getQuavovexAccount().showCommonVerifyDialog((Activity) mContext, account.isBindPhone(), account.isBindGoogle(), false,
                    loginParams, new CapitalPasswordConsumer(this, isChecked, account), CapitalPasswordFailureConsumer.INSTANCE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        trustDeviceWidget.getCheckBox().setOnCheckedChangeListener(mTwoConfirmCheckBoxListener);

    }

    /**
     * The account's trade password period is read on each showDialog, before any change.
     * requestPeriodChange sends it back when the box is unchecked and restores it locally on
     * success.
     */
    private double mPreviousTwoConfirmPeriod;
    private CompoundButton.OnCheckedChangeListener mTwoConfirmCheckBoxListener;

    /**
     * 短时提示
     */
    public void toastShort(Context context, String content) {
        ToastUtils.showShort(context, content);
    }

    /**
     * 操作失败提示
     */
    public static void showOperateFailed(String psd) {
        // Being static, it lets callers without a dialog instance show the generic failure toast.
        ToastUtils.show(R.string.operate_failed);
    }

    /**
     * 显示密码
     */
    private void showPW() {
        edit_input_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // Changing the input type can change the font, so the default typeface is set again and
        // the cursor is returned to the end of the text.
        edit_input_password.setTypeface(Typeface.DEFAULT);
        edit_input_password.setSelection(edit_input_password.getText().length());
    }

    /**
     * 隐藏密码
     */
    private void hidePW() {
        // This mirrors showPW but uses the masked password variation.
        edit_input_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edit_input_password.setTypeface(Typeface.DEFAULT);
        edit_input_password.setSelection(edit_input_password.getText().length());
    }

    public void setConfirmClickListener(ConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    public void setTip(String tip) {
        // The tip stays until the dialog closes, when the dismiss listener restores the default
        // text.
        this.tvTip.setText(tip);
    }

    /**
     * color is a resolved colour int, not a resource id, because it goes straight to setTextColor.
     */
    public void setTip(String tip, int color) {
        this.tvTip.setText(tip);
        this.tvTip.setTextColor(color);
    }

    public interface ConfirmClickListener {
        void confirm(String psd);
    }

    @Override
    public void showDialog() {
        // The base show runs first. Then the box is forced to unchecked without firing the
        // listener, whatever the stored period is.
        super.showDialog();
        Account account = AccountManager.getInstance().getAccount();
        mPreviousTwoConfirmPeriod = account.getTrade_pwd_period();
        trustDeviceWidget.getCheckBox().setOnCheckedChangeListener(null);
        trustDeviceWidget.getCheckBox().setChecked(false);
        trustDeviceWidget.getCheckBox().setOnCheckedChangeListener(mTwoConfirmCheckBoxListener);
    }

    /**
     * 是否显示免密选项
     */
    public void showNoConfirm(boolean show) {
        // Exactly one of the trust-device widget and the bottom divider is visible at a time.
        if (show) {
            trustDeviceWidget.setVisibility(View.VISIBLE);
            line_bottom.setVisibility(View.GONE);
        } else {
            line_bottom.setVisibility(View.VISIBLE);
            trustDeviceWidget.setVisibility(View.GONE);
        }
    }

    /**
     * 请求修改2fa时间
     */
    public void requestPeriodChange(boolean isChecked, Account account, String vcode, Integer type) {
        // An empty code shows the failure toast and sends nothing, so the box keeps its reverted
        // state.
        if (TextUtils.isEmpty(vcode)) {
            ToastUtils.show(R.string.operate_failed);
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.show();
        Map<String, Object> request = new HashMap<>();
        // Checking asks for 60*60*24*365*10 = 315,360,000, the same value written locally as
        // 3.1536E8 on success. Unchecking resends the snapshot, with any fraction cut off by the
        // int cast.
        request.put("period", isChecked ? 60 * 60 * 24 * 365 * 10 : (int) mPreviousTwoConfirmPeriod);
        // Type 1 sends the code under the key code; any other type sends it under phone_code.
        request.put(type == 1 ? "code" : "phone_code", vcode);
        new CommonPresenter(new CommonConstract.View() {
            @Override
            public <T> LifecycleTransformer<T> bindLifecycle() {
                // The binding uses a new subject that nothing here emits to, so no screen
                // lifecycle event ends the request.
                return RxLifecycleAndroid.bindActivity(BehaviorSubject.create());
            }

            @Override
            public void failed(Map<String, Object> request, String method, Exception e, String fail, String... show) {
                // On failure the server message is shown, and the box and dialog are left as they
                // are.
                progressDialog.dismiss();
                ToastUtils.show(fail);

            }

            @Override
            public void suc(Map<String, Object> request, String method, String data, String... show) {
                progressDialog.dismiss();
                ToastUtils.show(R.string.operate_suc);
                // The local account mirrors what was sent. A snapshot of 0 resets the column with
                // LitePal's setToDefault, because LitePal's update skips fields that hold default
                // values such as 0.
                if (isChecked) {
                    account.setTrade_pwd_period(3.1536E8);
                } else {
                    if (mPreviousTwoConfirmPeriod == 0) {
                        account.setToDefault("trade_pwd_period");
                    } else {
                        account.setTrade_pwd_period(mPreviousTwoConfirmPeriod);
                    }
                }
                // Saves the changed row by its id.
                account.update(account.getId());
                // The box now shows the confirmed state. It is set with the listener detached so
                // that no new verification starts.
                trustDeviceWidget.getCheckBox().setOnCheckedChangeListener(null);
                trustDeviceWidget.getCheckBox().setChecked(isChecked);
                trustDeviceWidget.getCheckBox().setOnCheckedChangeListener(mTwoConfirmCheckBoxListener);
                dismiss();
            }
        }).request(request, "user/setTpwdPeriod");
    }

}
