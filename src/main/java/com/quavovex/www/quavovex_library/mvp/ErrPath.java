package com.quavovex.www.quavovex_library.mvp;

import android.content.Context;

import com.frank.www.base_library.toast.ToastUtils;
import com.quavovex.www.quavovex_library.data.NetErrorManager;
import com.quavovex.www.quavovex_library.model.BaseErrorBeanV3;

/** The way out of a failed v3 answer: its error text is shown. */
public class ErrPath {
    public static void handle(Context context, BaseErrorBeanV3 bean, Object extra) {
        ToastUtils.showShort(context, NetErrorManager.INSTANCE.getErrMsg(String.valueOf(bean.state), bean));
    }
}
