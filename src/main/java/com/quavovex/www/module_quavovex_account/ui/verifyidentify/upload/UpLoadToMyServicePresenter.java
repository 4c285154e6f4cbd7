/*
 * Maps three RxJava requests onto the View: a "kyc" upload key, an upload of the object that key
 * describes, and the KYC data posted to kyc/saveInfo. upLoadPicToService needs the OSSKeyBean that
 * getServiceKeySuccess delivers, so the key request comes first.
 */
package com.quavovex.www.module_quavovex_account.ui.verifyidentify.upload;

import com.quavovex.www.quavovex_library.model.OSSKeyBean;
import com.quavovex.www.quavovex_library.mvp.upload.UploadManger;
import com.quavovex.www.quavovex_library.network.rx.RxHttp;

import java.util.Map;

/** Gets an upload key, stores a picture under it, and hands in the KYC data. */
public class UpLoadToMyServicePresenter {
    private final UpLoadToMyServiceContract.View view;

    public UpLoadToMyServicePresenter(UpLoadToMyServiceContract.View view) {
        this.view = view;
    }

    public void getServiceKey() {
        UploadManger.getUploadKey("kyc").subscribe(view::getServiceKeySuccess, t -> view.getServiceKeyFailed());
    }

    public void upLoadPicToService(OSSKeyBean bean) {
        // The object key is read before the upload so both the success and the failure callback
        // can name the file.
        String key = bean.getResult().getObjectKey();
        UploadManger.putObject(bean).subscribe(cmd -> view.uploadPicSuc(key),
                t -> view.uploadPicFailed(t instanceof Exception ? (Exception) t : new Exception(t), key));
    }

    public void postAllParamToService(Map<String, Object> param) {
        RxHttp.v1User("kyc/saveInfo", param).subscribe(json -> view.callBackPostAllParamSuccess(json.toString()),
                t -> view.callBackPostAllParamFailed());
    }
}
