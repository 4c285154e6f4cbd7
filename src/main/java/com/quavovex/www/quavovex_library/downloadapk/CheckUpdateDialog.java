/*
 * Shows an app-update prompt with version text and buttons, then switches in place to a download
 * page with a progress bar. chooseUpdateApk and forceUpdateApk set which buttons are visible,
 * based on the package name, the install channel and whether the device runs HarmonyOS. The start
 * button either opens an app store (for one package and two platform values) or hands off to the
 * OnDownloadCallBack, and goDownload then runs the download through the shared DownloadManager
 * instance. setApkUrl and setLifecycleTransformer should be called before goDownload, and the
 * iscancel flag links the cancel button to the completion callback so that a cancelled download is
 * not installed.
 */
package com.quavovex.www.quavovex_library.downloadapk;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.base.QuavovexBaseApplication;
import com.quavovex.www.quavovex_library.dialog.BaseDialog;
import com.quavovex.www.quavovex_library.download.DownloadManager;
import com.quavovex.www.quavovex_library.utils.DownLoadUtils;
import com.quavovex.www.quavovex_library.utils.IntentUtil;
import com.quavovex.www.quavovex_library.utils.NumberFormatUtils;
import com.quavovex.www.quavovex_library.utils.device.DeviceUtils;
import com.blankj.utilcode.util.AppUtils;
import com.frank.www.base_library.config.Channel;
import com.frank.www.base_library.utils.AppUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class CheckUpdateDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_begin_loadapk;
    private TextView tv_cancle_loadapk;
    private TextView tv_version_title;
    private TextView tv_version_code;
    private TextView tv_version_des;
    private TextView btn_go_web_page;
    private TextView tv_version_code_download;
    private TextView btn_cancel;
    private TextView tv_download_mount;
    private TextView tv_download_total_mount;
    private ProgressBar pb_download;
    private OnDownloadCallBack downloadCallBack;
    private OnEnsureCallBack mOnEnsureCallBack;
    private View bottom_ll;
    private View update_notice;
    private View update_download_page;
    private String apkUrl;
    private InstallApkDialog installApkDialog;
    /**
     * Set to true by the download cancel button or when the progress bar is missing, and never
     * reset, so once set, a later successful download in this dialog is not installed.
     */
    private boolean iscancel=false;
    private View tv_bottom_cancel;
    /**
     * startUpdate checks only the values 2 and 4; any other value falls through to the download
     * callback.
     */
    private int platform; //2代表谷歌应用商店，4代表华为应用商店
    /**
     * Only mWidth is used for sizing; the dialog height is left to the layout.
     */
    private int mWidth, mHeght;
    /**
     * Passed unchanged to DownloadManager.start; it stays null unless setLifecycleTransformer was
     * called first.
     */
    private LifecycleTransformer mLifecycleTransformer;

    /**
     * @param mContext 上下文
     */
    public CheckUpdateDialog(Context mContext, int mHeght, int mWidth) {
        super(mContext);
        this.mHeght = mHeght;
        this.mWidth = mWidth;
        // Reads mDialog, which the base constructor has to have created, so this must run after
        // super.
        initWithAndHight();
    }


    private void downloadCancel() {
        DownloadManager.getInstance().cancelDownload();
    }

    private void initWithAndHight() {
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();//获得window窗口的属性
        // Scales the given width by 1000/1242 in integer math, multiplying first to keep
        // precision: for a width of 1080, 1080000 / 1242 = 869 px.
        params.width = mWidth * 1000 / 1242;
        // A tap outside the dialog does not dismiss it, so it closes only through the buttons or
        // code.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setAttributes(params);     //设置生效


    }


    public void setOnEnsureCallBack(OnEnsureCallBack mOnEnsureCallBack) {
        this.mOnEnsureCallBack = mOnEnsureCallBack;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_check_update;
    }

    @Override
    public void initData() {
        tv_cancle_loadapk = mView.findViewById(R.id.tv_cancle_loadapk);
        tv_begin_loadapk = mView.findViewById(R.id.tv_begin_loadapk);
        bottom_ll = mView.findViewById(R.id.bottom_ll);
        update_notice = mView.findViewById(R.id.update_notice);
        btn_go_web_page = mView.findViewById(R.id.btn_go_web_page);
        update_download_page = mView.findViewById(R.id.update_download_page);
        tv_version_code_download = mView.findViewById(R.id.tv_version_code_download);
        btn_cancel = mView.findViewById(R.id.btn_cancel);
        tv_download_mount = mView.findViewById(R.id.tv_download_mount);
        tv_download_total_mount = mView.findViewById(R.id.tv_download_total_mount);
        pb_download = mView.findViewById(R.id.pb_download);


        // All four buttons route to onClick, which tells them apart by view id.
        btn_cancel.setOnClickListener(this);
        tv_cancle_loadapk.setOnClickListener(this);
        tv_begin_loadapk.setOnClickListener(this);
        btn_go_web_page.setOnClickListener(this);
        tv_version_code = mView.findViewById(R.id.tv_version_code);
        tv_version_title = mView.findViewById(R.id.tv_version_title);
        tv_version_des = mView.findViewById(R.id.tv_version_des);

        tv_version_des.setMovementMethod(ScrollingMovementMethod.getInstance());//设置可以滑动
        tv_version_title.setText(mContext.getResources().getString(R.string.about_version_des));
        // Shows the installed version until updateData replaces it with the version passed in.
        tv_version_code.setText("V" + AppUtils.getAppVersionName());
        tv_version_code_download.setText("V" + AppUtils.getAppVersionName());
        tv_bottom_cancel =  mView.findViewById(R.id.tv_bottom_cancel);
        tv_bottom_cancel.setOnClickListener(this);
        // This field is declared further down, with startUpdate; chooseUpdateApk and
        // forceUpdateApk need it to be set here first.
        v_update_center_line = mView.findViewById(R.id.v_update_center_line);

    }

    /**
     * For the "com.box.pro" package, platform 2 opens Google Play with apkUrl and platform 4 opens
     * the Huawei store, and both return without starting a download; every other case calls the
     * download callback, and does nothing when none is set.
     */
    private void startUpdate() {
        if ("com.box.pro".equals(AppUtil.getPackageNamme())) {
            if (2 == platform) {
                IntentUtil.forwardGooglePlay(mContext, apkUrl);
                return;
            } else if (4 == platform) {
                IntentUtil.forwardHwStore(mContext);
                return;
            }
        }
        if (downloadCallBack != null) {
            downloadCallBack.downloadCallBack();
        }
    }

    private View v_update_center_line;

    /**
     * Optional-update layout: a cancel button next to the start button. Other packages and the
     * box_a channel keep that layout, and on HarmonyOS the whole bottom bar is hidden;
     * "com.box.pro" on any other channel gets only a single bottom cancel button and no web-page
     * button.
     */
    public void chooseUpdateApk() {
        tv_cancle_loadapk.setVisibility(View.VISIBLE);
        v_update_center_line.setVisibility(View.VISIBLE);
        tv_bottom_cancel.setVisibility(View.GONE);
        String channel = DeviceUtils.getChannel(QuavovexBaseApplication.getInstance());
        if (!"com.box.pro".equals(AppUtil.getPackageNamme()) || (Channel.box_a.name().equals(channel))) {
            if(isHarmonyOs()) {
                bottom_ll.setVisibility(View.GONE);
            }
            return;
        }
        btn_go_web_page.setVisibility(View.GONE);
        v_update_center_line.setVisibility(View.GONE);
        tv_cancle_loadapk.setVisibility(View.GONE);
        tv_bottom_cancel.setVisibility(View.VISIBLE);

    }

    public void updateData(String info, String version_code) {
        tv_version_des.setText(info);
        tv_version_code.setText("V" + version_code);
        tv_version_code_download.setText("V" + version_code);
    }

    /**
     * Forced-update layout: every cancel control is hidden, so none of the buttons can dismiss the
     * prompt. The web-page button is shown except for "com.box.pro" outside the box_a channel, and
     * the HarmonyOS rule hides the bottom bar just as in chooseUpdateApk.
     */
    public void forceUpdateApk() {
        tv_cancle_loadapk.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        tv_bottom_cancel.setVisibility(View.GONE);
        v_update_center_line.setVisibility(View.GONE);
        btn_go_web_page.setVisibility(View.VISIBLE);
        String channel = DeviceUtils.getChannel(QuavovexBaseApplication.getInstance());
        if (!"com.box.pro".equals(AppUtil.getPackageNamme()) || (Channel.box_a.name().equals(channel))) {
            if (isHarmonyOs()) {
                bottom_ll.setVisibility(View.GONE);
            }
            return;
        }
        btn_go_web_page.setVisibility(View.GONE);
    }

    public void setPlatform(int source_id) {
        this.platform = source_id;
    }

    @Override
    public void onClick(View v) {
        // The two prompt cancel buttons only dismiss. btn_cancel on the download page also stops
        // the transfer and sets iscancel before dismissing, so the completion callback skips the
        // install.
        if (v.getId() == R.id.tv_cancle_loadapk || R.id.tv_bottom_cancel == v.getId()) {
            mDialog.dismiss();
        } else if (v.getId() == R.id.tv_begin_loadapk) {
            startUpdate();
        } else if (v.getId() == R.id.btn_go_web_page) {
            if (mOnEnsureCallBack != null) {
                mOnEnsureCallBack.EnsureCallBack();
            }
        } else if (v.getId() == R.id.btn_cancel) {
            DownloadManager.getInstance().cancelDownload();
            iscancel=true;
            dismissDialog();
        }
    }

    public void setDownloadCallBack(OnDownloadCallBack downloadCallBack) {
        this.downloadCallBack = downloadCallBack;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void goDownload() {
        update_notice.setVisibility(View.GONE);
        update_download_page.setVisibility(View.VISIBLE);

        // Replaces any earlier listener on the shared DownloadManager. If pb_download is null
        // because the views were never looked up, the download is cancelled in the same way as the
        // cancel button.
        DownloadManager.getInstance().setProgressListener((currentSize, totalSize, progress) -> {
            if(pb_download==null){
                DownloadManager.getInstance().cancelDownload();
                iscancel=true;
                dismissDialog();
                return;
            }
            // Casting to double before dividing gives a fraction rather than a truncated integer:
            // 5242880 of 10485760 bytes is 0.5, which becomes 50.
            pb_download.setProgress((int) (((double) currentSize / totalSize) * 100));
            // Converts bytes to megabytes with two decimals: 5242880 / 1024 is 5120, and 5120 /
            // 1024.0 shows "5.00MB".
            tv_download_mount.setText(NumberFormatUtils.stringNumberFormat("%.2f", currentSize / 1024 / 1024.0) + "MB");
            tv_download_total_mount.setText(NumberFormatUtils.stringNumberFormat("%.2f", totalSize / 1024 / 1024.0) + "MB");
        });
        // The callback dismisses the dialog in every case, but it installs only when the download
        // succeeded and was not cancelled; after handing the file to the installer it exits the
        // app.
        DownloadManager.getInstance().start(apkUrl, mLifecycleTransformer, info -> {
            if (!iscancel&&info.isSuccess()) {
                DownLoadUtils.installAPK(mContext, info.getSavePath());
                AppUtil.INSTANCE.exitApp();
            }
            dismissDialog();
        }); //文件下载
    }

    /**
     * Looks up a Huawei system class by reflection; any Throwable, for example when the class does
     * not exist on other devices, counts as not HarmonyOS, and a null brand does too.
     */
    private static boolean isHarmonyOs() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return osBrand == null ? false : "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    public void setLifecycleTransformer(LifecycleTransformer lifecycleTransformer) {
        this.mLifecycleTransformer = lifecycleTransformer;
    }

    public interface OnDownloadCallBack {
        void downloadCallBack();
    }

    public interface OnEnsureCallBack {
        void EnsureCallBack();
    }
}
