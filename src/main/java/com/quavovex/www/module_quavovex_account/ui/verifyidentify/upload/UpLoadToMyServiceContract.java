/*
 * Declares the screen callbacks for UpLoadToMyServicePresenter. Each of its three requests reports
 * back through one success method and one failure method.
 */
package com.quavovex.www.module_quavovex_account.ui.verifyidentify.upload;

import com.quavovex.www.quavovex_library.model.OSSKeyBean;

/** Uploading the KYC pictures and handing in the KYC data. */
public interface UpLoadToMyServiceContract {
    interface View {
        void getServiceKeyFailed();

        void getServiceKeySuccess(OSSKeyBean ossKeyBean);

        void uploadPicFailed(Exception e, String ossFileName);

        void uploadPicSuc(String ossFileName);

        void callBackPostAllParamSuccess(String success);

        void callBackPostAllParamFailed();
    }
}
