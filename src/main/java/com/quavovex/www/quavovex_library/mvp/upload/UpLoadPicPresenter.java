package com.quavovex.www.quavovex_library.mvp.upload;

import com.quavovex.www.quavovex_library.model.OSSKeyBean;

import io.reactivex.Observable;

/** Stores a picture under its upload key and tells the screen how it went. */
public class UpLoadPicPresenter {
    private final UpLoadPicConstract.View view;

    public UpLoadPicPresenter(UpLoadPicConstract.View view) {
        this.view = view;
    }

    /** With bindLifecycle the upload ends with the screen. */
    public void upLoad(OSSKeyBean bean, boolean bindLifecycle) {
        Observable<String> upload = UploadManger.putObject(bean);
        (bindLifecycle ? upload.compose(view.<String>bindLifecycle()) : upload).subscribe(view::UpLoadPivSuc,
                t -> view.UpLoadPicFailed(null, UploadManger.PUT_OBJECT, t instanceof Exception ? (Exception) t : new Exception(t),
                        t.getMessage(), bean.getResult().getObjectKey()));
    }
}
