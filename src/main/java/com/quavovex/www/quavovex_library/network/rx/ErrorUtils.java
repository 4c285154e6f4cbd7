package com.quavovex.www.quavovex_library.network.rx;

import android.text.TextUtils;
import android.widget.Toast;

import com.frank.www.base_library.application.BaseApplication;
import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.model.BaseErrorBeanV3;
import com.quavovex.www.quavovex_library.model.BaseModelBean;

import retrofit2.HttpException;

/** The callers' error path: an answer that tells of an error, or a request that failed. */
public class ErrorUtils {

    /** True for a v3 success; otherwise shows the answer's message and gives false. */
    public static boolean filterError(BaseErrorBeanV3 bean) {
        if (bean != null && bean.state == 0) {
            return true;
        }
        show(bean == null ? null : bean.msg);
        return false;
    }

    /** True for a v1 answer without an error; otherwise shows its message and gives false. */
    public static boolean filterError(BaseModelBean bean) {
        if (bean != null && bean.error == null) {
            return true;
        }
        show(bean == null ? null : bean.error.msg);
        return false;
    }

    /** A request that failed (no connection, an HTTP error): the network message. */
    public static void onFailure(Throwable throwable) {
        throwable.printStackTrace();
        show(null);
    }

    /** As onFailure, naming the HTTP status when the server answered with one. */
    public static void onFailure2(Throwable throwable) {
        throwable.printStackTrace();
        String message = BaseApplication.getContext().getString(R.string.net_error);
        show(throwable instanceof HttpException ? message + " (" + ((HttpException) throwable).code() + ")" : message);
    }

    private static void show(String message) {
        Toast.makeText(BaseApplication.getContext(),
                TextUtils.isEmpty(message) ? BaseApplication.getContext().getString(R.string.net_error) : message,
                Toast.LENGTH_SHORT).show();
    }
}
