/*
 * Runs the second step of unbinding a security item: the user picks or shoots a photo, it is
 * compressed and uploaded, and the uploaded name is submitted with the application id and key.
 * Control passes from the bottom popup through PictureSelector to onResult, then pushPhoto,
 * getKey, getUploadKeySuccess and the presenter's upload callbacks. The shared state between these
 * steps is uploadImageName. It is set when the upload key arrives and cleared when the upload
 * fails. The submit button reads it, and it sends nothing while the name is empty. One progress
 * dialog spans compression, key fetch and upload.
 */
package com.quavovex.www.module_quavovex_account.ui.unbindsafe

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.quavovex.www.quavovex_library.base.RxBaseActivity
import com.quavovex.www.quavovex_library.model.OSSKeyBean
import com.quavovex.www.quavovex_library.mvp.upload.UpLoadPicConstract
import com.quavovex.www.quavovex_library.mvp.upload.UpLoadPicPresenter
import com.quavovex.www.quavovex_library.mvp.upload.UploadManger
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils
import com.quavovex.www.quavovex_library.utils.PressImageUtil
import com.quavovex.www.quavovex_library.utils.photo.CompressConfig
import com.quavovex.www.quavovex_library.utils.photo.TFileUtils
import com.quavovex.www.quavovex_library.utils.rxutils.ProgressDialogManager
import com.quavovex.www.quavovex_library.widget.BottomSelectPop
import com.quavovex.www.module_quavovex_account.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.frank.www.base_library.cryptutils.Md5Utils
import com.frank.www.base_library.toast.ToastUtils
import com.frank.www.base_library.utils.FileUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.trello.rxlifecycle2.LifecycleTransformer

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.account_activity_security_item_unbind_step2.*

import java.io.File

/**
 * 解绑安全项第二步：上传照片并提交
 */
class SecurityItemUnbindStep2Activity : RxBaseActivity(), View.OnClickListener, UpLoadPicConstract.View, OnResultCallbackListener<LocalMedia> {

    /**
     * Built once in initData; its callback receives the tapped index, where 0 opens the camera and
     * any other index opens the gallery.
     */
    private var photoSelectPop: BottomSelectPop? = null
    /**
     * Always the same file, so each new photo overwrites the last; it is both the compression
     * target and the upload's filePath.
     */
    private var desPath: String? = null
    /**
     * Holds only the upload-key subscription; each getKey call replaces it, and onDestroy disposes
     * the latest.
     */
    var sub: Disposable? = null
    private lateinit var upLoadPicPresenter: UpLoadPicPresenter
    private var uploadImageName: String = ""// 图片名称
    /**
     * Both values come from the intent extras set in start, default to empty when absent, and are
     * forwarded unchanged on submit.
     */
    private var applyId = ""
    private var key = ""

    /**
     * Streams bound with this transformer end with the activity's lifecycle.
     */
    override fun <T : Any?> bindLifecycle(): LifecycleTransformer<T> {
        return this.bindToLifecycle()
    }

    override fun getLayoutId(): Int {
        return R.layout.account_activity_security_item_unbind_step2
    }

    override fun initData() {
        applyId = intent.getStringExtra("applyId") ?: ""
        key = intent.getStringExtra("key") ?: ""
        // The presenter reports back through UpLoadPicFailed and UpLoadPivSuc on this activity.
        upLoadPicPresenter = UpLoadPicPresenter(this)
        initPhotoSelectPop()
    }

    override fun initToolBar() {
        setLightStutasBarStyle()
        nav_back.setOnClickListener(this)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Each toggle sets the submit button's enabled state to match the checkbox.
        cb_agree.setOnCheckedChangeListener { buttonView, isChecked ->
            tv_submit.isEnabled = cb_agree.isChecked
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        iv_add_photo.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
        setData()
    }

    private fun setData() {
    }

    // 获取上传密钥后上传图片
    private fun getKey() {
        sub = UploadManger.getUploadKey("kyc")
                .subscribe({
                    getUploadKeySuccess(it)
                }, {
                    ToastUtils.showShort(getString(R.string.please_reload))
                    ProgressDialogManager.dismissProgress()
                })
    }

    private fun getUploadKeySuccess(bean: OSSKeyBean) {
        // The current millisecond time is hashed with MD5, and its first 15 characters give the
        // name: for a prefix "p/", the name is "p/" plus those 15 characters plus ".jpg".
        val uuid = System.currentTimeMillis().toString()
        val uuidNew = Md5Utils.md5(uuid)
        uploadImageName = bean.result.startsWith + uuidNew.substring(0, 15) + ".jpg"
        bean.result.objectKey = uploadImageName
        bean.result.filePath = desPath
        // The name is already stored here, before the upload result is known.
        upLoadPicPresenter.upLoad(bean, true)
    }

    // 初始化  选择图片 的 popwindow
    private fun initPhotoSelectPop() { // 相机 相册
        val title1 = getString(R.string.person_center_pic_photo)
        val title2 = getString(R.string.person_center_pic_pic)
        val list: ArrayList<String> = arrayListOf(title1, title2)
        photoSelectPop = BottomSelectPop(this, list, "") {
            // The index order matches the list above: title1 is the camera, title2 the gallery.
            if (it == 0)
                PictureSelector.create(this)
                        .openCamera(SelectMimeType.ofImage())
                        .setSandboxFileEngine(TFileUtils.getMyUriToFileTransformEngine())
                        .forResult(this)
            else
                PictureSelector.create(this)
                        .openSystemGallery(SelectMimeType.ofImage())
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .setSandboxFileEngine(TFileUtils.getMyUriToFileTransformEngine())
                        .forSystemResult(this)
        }
    }

    // 处理选择完的图片
    private fun pushPhoto(result: LocalMedia) {
        // This progress dialog is closed by a compression failure, a key failure, an upload success
        // or an upload failure.
        ProgressDialogManager.showProgress(this)
        // The max size evaluates to 1048576 * 2 = 2097152; the raw file is kept and pixel
        // compression is off.
        val config = CompressConfig.Builder()
                .setMaxSize(1048576 * 2)
                .enableReserveRaw(true)
                .enablePixelCompress(false)
                .create()
        val pressImageUtil = PressImageUtil(this, config)
        desPath = FileUtils.getExternalFilesDir().path + File.separator + "quavovex/user_icon.jpg"
        pressImageUtil.compress(result.availablePath, desPath, object : PressImageUtil.CompressListener {
            override fun onCompressSuccess(imagePath: String?) {
                if (null == imagePath || "" == imagePath)
                    return
                // Memory and disk caches are skipped because desPath never changes, so a cached
                // load could show an earlier photo.
                Glide.with(mContext).load(desPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_add_photo)
                // The key is fetched only after compression, so the file at desPath exists when
                // the upload starts.
                getKey()
            }

            override fun onCompressFailed(imgPath: String, msg: String) {
                ToastUtils.showShort(getString(R.string.please_reload))
                ProgressDialogManager.dismissProgress()
            }
        })
    }

    override fun UpLoadPicFailed(map: MutableMap<String, Any>?, cmd: String?, e: Exception?, msg: String?, vararg others: String?) {
        // The name was never uploaded, so submitting asks for a photo again.
        uploadImageName = ""
        ProgressDialogManager.dismissProgress()
    }

    // 图片上传成功
    override fun UpLoadPivSuc(cmd: String?) {
        // This success callback closes the dialog opened in pushPhoto.
        ToastUtils.showShort(getString(R.string.bac_upload_succes))
        ProgressDialogManager.dismissProgress()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.nav_back -> {
                finish()
            }

            R.id.iv_add_photo -> {
                photoSelectPop?.showAtBottom(window.decorView)
            }

            R.id.tv_submit -> {
                // The name is filled in once an upload key arrives and cleared if the upload fails,
                // so submitting needs a photo to have reached that step.
                if (TextUtils.isEmpty(uploadImageName)) {
                    ToastUtils.showShort(getString(R.string.please_upload_pic))
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                // doFinally below closes this dialog whether the request succeeds or fails.
                showpProgressDialog()
                SecurityItemPresenter.postVerifyAddress(applyId, key, uploadImageName)
                        .doFinally { dismisspProgressDialog() }
                        .subscribe({
                            // A response that is not successful is ignored, so the user stays on
                            // this screen.
                            if (it.isSucc) {
                                SecurityItemUnbindInReviewActivity.start(mContext)
                                finish()
                            }
                        }, {
                            ErrorUtils.onFailure(it)
                        })
            }
        }

        // Every click reaches this tracking call except the empty-name submit, which tracks before
        // returning.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onDestroy() {
        super.onDestroy()
        sub?.dispose()
    }

    override fun onResult(result: ArrayList<LocalMedia>) {
        // Gallery selection is single mode, so only the first item is used.
        pushPhoto(result[0])
    }

    /**
     * Cancelling does nothing; the progress dialog only opens later in pushPhoto, so there is
     * nothing to close.
     */
    override fun onCancel() {
    }

    companion object {
        @JvmStatic
        fun start(context: Context, applyId: String, key: String) {
            // The extra names must match the keys read in initData.
            val intent = Intent(context, SecurityItemUnbindStep2Activity::class.java).putExtra("applyId", applyId).putExtra("key", key)
            context.startActivity(intent)
        }
    }
}
