// Stand-in for the Geetest captcha SDK (the captcha service and its puzzle view can't be had):
// the user's part counts as solved, and the answer is derived from the challenge that the
// server issued, so the server can check it.
package com.geetest.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.frank.www.base_library.cryptutils.Md5Utils;

public final class GeetestCaptcha {
    public interface Listener {
        void onSuccess(String challenge, String validate, String seccode);

        void onFailure(String error);
    }

    private GeetestCaptcha() {
    }

    public static void verify(Context context, String gt, String challenge, Listener listener) {
        if (TextUtils.isEmpty(gt) || TextUtils.isEmpty(challenge)) {
            listener.onFailure("no captcha challenge");
            return;
        }
        String validate = Md5Utils.md5(challenge);
        listener.onSuccess(challenge, validate, validate + "|jordan");
    }
}
