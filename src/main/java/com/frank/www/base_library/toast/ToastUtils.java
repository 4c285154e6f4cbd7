/*
 * Most overloads funnel into show(CharSequence), which always uses the application context, so
 * callers need no activity.
 */
package com.frank.www.base_library.toast;

import android.content.Context;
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
        // The resource is resolved on the application context before being shown.
        show(BaseApplication.getContext().getString(resId));
    }

    public static void showShort(CharSequence text) {
        show(text);
    }

    public static void showShort(int resId) {
        show(resId);
    }

    public static void showShort(Context context, CharSequence text) {
        // The given context is used only to reach its application context.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String text) {
        // The context argument is ignored; the text goes through the application-context toast.
        show(text);
    }

    public static void showMessage(Context context, int resId) {
        show(resId);
    }
}
