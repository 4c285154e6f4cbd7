/*
 * A tap starts the account module's captcha step with a PhoneVoiceVerifyConsumer built from this
 * widget and the current loginParams. requestVoiceVerify sends the captcha fields, together with
 * phone and country, to user/sendVoiceCode and shows a toast when the reply passes the error
 * filter.
 */
package com.quavovex.www.quavovex_library.widget.account;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.frank.www.base_library.toast.ToastUtils;
import com.frank.www.base_library.utils.GsonUtils;
import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.component.QuavovexRouter;
import com.quavovex.www.quavovex_library.model.BaseModelBean;
import com.quavovex.www.quavovex_library.model.LoginParams;
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils;
import com.quavovex.www.quavovex_library.network.rx.RxHttp;

import java.util.HashMap;
import java.util.Map;

import app.account.verify.login.PhoneVoiceVerifyConsumer;

/** "Get the code by a voice call": a tap passes the captcha, then the phone of the LoginParams is called with a code. */
public class PhoneVoiceVerifyWidget extends AppCompatTextView {
    private LoginParams loginParams;

    public PhoneVoiceVerifyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // loginParams is read at tap time, so setLoginParams has to be called before the user
        // taps; if it was never called, null is passed on.
        setOnClickListener(v -> QuavovexRouter.getQuavovexAccount().initGeetest(getContext(), new PhoneVoiceVerifyConsumer(this, loginParams)));
    }

    public void setLoginParams(LoginParams loginParams) {
        this.loginParams = loginParams;
    }

    public void requestVoiceVerify(LoginParams params, Map<String, String> captcha) {
        // Copying keeps the caller's captcha map unchanged, and phone and country overwrite any
        // captcha entries under the same keys.
        Map<String, Object> body = new HashMap<>(captcha);
        body.put("phone", params.phone);
        body.put("country", params.country);
        RxHttp.v1User("user/sendVoiceCode", body).subscribe(json -> {
            // The reply is parsed as a BaseModelBean and the toast shows only when filterError
            // accepts it. Request errors go to ErrorUtils.onFailure.
            if (ErrorUtils.filterError(GsonUtils.toBean(json.toString(), BaseModelBean.class))) {
                ToastUtils.showShort(R.string.voice_code_calling);
            }
        }, ErrorUtils::onFailure);
    }
}
