/*
 * show sets the verification type, asks the server to send a code unless the type is the
 * authenticator, and opens a number field with OK and cancel buttons. OK posts the entered code
 * and the same type to check. The reply is routed to whichever listener is set: a missing listener
 * means that outcome is dropped silently. dismiss closes the dialog and cancels a check still in
 * flight, so neither listener fires after it.
 */
package com.quavovex.www.module_quavovex_account.ui.commontwoverfy;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.quavovex_library.db.Account;
import com.quavovex.www.quavovex_library.manager.AccountManager;
import com.quavovex.www.quavovex_library.model.LoginParams;
import com.quavovex.www.quavovex_library.network.rx.RxHttp;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The second verification of a sensitive action: a code sent to the account's phone or e-mail, or
 * its authenticator's code, checked by "user/checkVerifyCode". A good code hands its verify key to
 * the success listener; a wrong one its message to the failure listener.
 */
public class CommonVerifyDialog {
    /**
     * These values go into the "type" field of both the send and the check requests.
     */
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_EMAIL = 2;
    public static final int TYPE_GOOGLE = 3;

    private final Activity activity;
    private Function1<String, Unit> verifySuccessListener;
    private Function1<String, Unit> verifyFailureListener;
    /**
     * Null until show runs. check is reached only through the OK button that show creates, so it
     * always sees the type show chose.
     */
    private Integer currentType;
    private AlertDialog dialog;
    private Disposable disposable;

    public CommonVerifyDialog(Activity activity) {
        this.activity = activity;
    }

    public void setVerifySuccessListener(Function1<String, Unit> listener) {
        this.verifySuccessListener = listener;
    }

    public void setVerifyFailureListener(Function1<String, Unit> listener) {
        this.verifyFailureListener = listener;
    }

    public Integer getCurrentType() {
        return currentType;
    }

    /** type -1 picks the account's own: the authenticator when bound, else the phone, else e-mail. */
    public void show(int type, boolean isShowPsd, boolean isShowEmail, boolean isOpraRecord, LoginParams params) {
        // Any positive type is used as given, for example 2 for e-mail. Zero or a negative type
        // falls back to defaultType.
        currentType = type > 0 ? type : defaultType(isShowEmail);
        if (currentType != TYPE_GOOGLE) {
            Map<String, Object> body = new HashMap<>();
            body.put("type", currentType);
            // The send reply is ignored and failures are only printed. The dialog opens without
            // waiting, and this request is not kept, so dismiss does not cancel it.
            RxHttp.v1User("user/sendVerifyCode", body).subscribe(json -> {
            }, Throwable::printStackTrace);
        }
        EditText codeView = new EditText(activity);
        codeView.setId(R.id.verifyCodeView);
        codeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.account_verify_title)
                .setView(codeView)
                .setPositiveButton(android.R.string.ok, (d, which) -> check(codeView.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private int defaultType(boolean isShowEmail) {
        Account account = AccountManager.getInstance().getAccount();
        // An account with both the authenticator and a phone bound gets TYPE_GOOGLE. With no
        // stored account, the result is TYPE_EMAIL.
        if (account != null && account.getIs_bind_totp() == 1) return TYPE_GOOGLE;
        if (account != null && account.getIs_bind_phone() == 1) return TYPE_PHONE;
        return TYPE_EMAIL;
    }

    private void check(String code) {
        Map<String, Object> body = new HashMap<>();
        body.put("type", currentType);
        body.put("code", code);
        // A reply with "error" passes error.msg to the failure listener. Otherwise the key is read
        // from result[0].result.key. Each check replaces the kept disposable, so dismiss cancels
        // only the latest one.
        disposable = RxHttp.v1User("user/checkVerifyCode", body).subscribe(json -> {
            if (json.has("error")) {
                if (verifyFailureListener != null) verifyFailureListener.invoke(json.getAsJsonObject("error").get("msg").getAsString());
            } else if (verifySuccessListener != null) {
                verifySuccessListener.invoke(json.getAsJsonArray("result").get(0).getAsJsonObject()
                        .getAsJsonObject("result").get("key").getAsString());
            }
        }, e -> {
            // A transport failure passes the throwable's message on, or an empty string when it
            // has none.
            if (verifyFailureListener != null) verifyFailureListener.invoke(TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
        });
    }

    /**
     * Disposing stops the pending check's callbacks, so a late reply cannot reach either listener
     * after dismiss.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (disposable != null) disposable.dispose();
    }
}
