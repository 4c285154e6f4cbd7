/*
 * Callbacks for a picture upload: UpLoadPivSuc receives the put command, and UpLoadPicFailed
 * receives a null map, that command, the error, its message and the object key.
 */
package com.quavovex.www.quavovex_library.mvp.upload;

import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/** A screen that uploads a picture through UpLoadPicPresenter. */
public interface UpLoadPicConstract {
    interface View {
        <T> LifecycleTransformer<T> bindLifecycle();

        void UpLoadPicFailed(Map<String, Object> map, String cmd, Exception e, String msg, String... others);

        void UpLoadPivSuc(String cmd);
    }
}
