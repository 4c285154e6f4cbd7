/*
 * Disposes a subscription only when it is present and still live; null or already disposed ones
 * are ignored.
 */
package com.quavovex.www.quavovex_library.network.rx;

import io.reactivex.disposables.Disposable;

public class RxJavaUtils {
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
