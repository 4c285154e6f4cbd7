/*
 * Turns a parsed update-check response into UI, using the inner result of the response's first
 * entry. Its status picks the outcome: it opens an update dialog in one of two modes, shows a
 * toast, or does nothing. The dialog is sized to the screen and bound to the activity's lifecycle.
 * It can open the version page in a browser or download the APK. Nothing is shown once the
 * activity is finishing or destroyed.
 */
package com.quavovex.www.quavovex_library.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.downloadapk.CheckUpdateDialog;
import com.quavovex.www.quavovex_library.model.AboutBean;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;
import com.frank.www.base_library.toast.ToastUtils;
import com.frank.www.base_library.utils.MyLog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.Locale;

public class UpdateUtils {
    /**
     * True when the activity is finishing, or destroyed on API levels above JELLY_BEAN;
     * isDestroyed only exists from JELLY_BEAN_MR1 on, so older devices check finishing alone.
     */
    private boolean isFinished(Activity activity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            return activity.isFinishing() || activity.isDestroyed();
        } else {
            return activity.isFinishing();
        }
    }

    public void showUpdate(RxAppCompatActivity activity, AboutBean bean) {
        MyLog.debug("showUpdate===bean=" + bean);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isFinished(activity) || activity.isDestroyed()) {
                return;
            }
        } else {
            if (isFinished(activity)) {
                return;
            }
        }

        // Returns silently, with no dialog and no toast, when the bean, its result list or the
        // first entry's inner result is missing; an empty list counts as missing.
        if (bean == null || bean.getResult() == null || bean.getResult().size() == 0 || bean.getResult().get(0).getResult() == null) {
            return;
        }
        AboutBean.ResultBeanX.ResultBean result = bean.getResult().get(0).getResult();
        int status = result.getStatus();
        String versionTitle = activity.getString(R.string.about_version_title);
        // Width and height come from the default display's metrics and are handed to the dialog's
        // constructor.
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;
        CheckUpdateDialog dialog = new CheckUpdateDialog(activity, screenHeight, screenWidth);
        dialog.setPlatform(result.getPlatform());
        dialog.setApkUrl(bean.getResult().get(0).getResult().getDownload_url());
        // Confirming logs an analytics event, then opens the inner result's version_url in a
        // browser.
        dialog.setOnEnsureCallBack(() -> {
            UmengUtils.OnEvent("ymtj_update_to_web");
            ActivityRouter.browser(activity, bean.getResult().get(0).getResult().getVersion_url());
        });
        dialog.setDownloadCallBack(() -> {
            dialog.goDownload();
        });
        // Binds the dialog's Rx work to the activity so it ends with the activity's lifecycle.
        dialog.setLifecycleTransformer(activity.bindToLifecycle());
        String lang = SharedStatusUtils.getLanguage(activity);

        // Status 1 uses chooseUpdateApk and status 2 uses forceUpdateApk; status 0 only toasts the
        // version title, and any other value shows nothing. The Chinese comment is used only when
        // the stored language equals Locale.CHINA's language code; otherwise the English one is.
        if (status == 1) {
            dialog.updateData(Locale.CHINA.getLanguage().equals(lang) ? result.getComment() : result.getComment_en(), result.getVersion());
            dialog.chooseUpdateApk();
            dialog.showDialog();
        } else if (status == 0) {
            ToastUtils.show(versionTitle);
        } else if (status == 2) {

            dialog.updateData(Locale.CHINA.getLanguage().equals(lang) ? result.getComment() : result.getComment_en(), result.getVersion());
            dialog.forceUpdateApk();
            dialog.showDialog();
        }
    }
}
