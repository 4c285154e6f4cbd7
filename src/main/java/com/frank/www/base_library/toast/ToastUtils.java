package com.frank.www.base_library.toast;

import android.widget.Toast;

import com.frank.www.base_library.application.BaseApplication;

/**
 * Short toasts on the application context.
 */
public class ToastUtils {
    public static void show(CharSequence text) {
        Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(BaseApplication.getContext().getString(resId));
    }

    public static void showShort(CharSequence text) {
        show(text);
    }
}
