/*
 * Shares images and text through the Android system share chooser, using the application context
 * from BaseApplication. shareBitmap first requests media or storage permission against the current
 * top activity through RxPermissions. Only when that is granted does it write the bitmap into
 * MediaStore and send its URI. shareText and shareUrl send plain text directly. Any exception
 * while building or launching the chooser becomes a share_fail toast.
 */
package com.quavovex.www.quavovex_library.widget.share

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import com.quavovex.www.quavovex_library.R
import com.frank.www.base_library.application.BaseApplication
import com.frank.www.base_library.helper.ActivityStackHelper
import com.frank.www.base_library.toast.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable

class ShareUtils {

    companion object {

        /**
         * Created on first access; Kotlin's default lazy initialization is synchronized, so every
         * caller gets the same instance.
         */
        @JvmStatic
        val instance: ShareUtils by lazy { ShareUtils() }

    }

    /**
     * 使用系统方式分享图片
     */
    private fun shareImageWithSystem(context: Context, bitmap: Bitmap) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            // The bitmap is saved to the media store under the title "IMG" plus the current
            // milliseconds, and the returned content string becomes the shared stream URI.
            val uri = Uri.parse(MediaStore.Images.Media.insertImage(context.contentResolver, bitmap,
                "IMG" + System.currentTimeMillis(), null))
            shareIntent.type = "image/*"
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            val chooser = Intent.createChooser(shareIntent, context.getString(R.string.share_to))
            // Starting an activity from a non-Activity context, such as the application context
            // the public methods pass, needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                chooser?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(chooser)
        } catch (e: Exception) {
            ToastUtils.show(R.string.share_fail)
        }
    }

    /**
     * 使用系统方式分享文本
     */
    private fun shareTextWithSystem(context: Context, text: String?) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.putExtra(Intent.EXTRA_TEXT, text)
            shareIntent.type = "text/plain"
            val chooser = Intent.createChooser(shareIntent, context.getString(R.string.share_to))
            if (context !is Activity) {
                chooser?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(chooser)
        } catch (e: Exception) {
            ToastUtils.show(R.string.share_fail)
        }
    }

    /** 分享图片 */
    @SuppressLint("CheckResult")
    fun shareBitmap(bitmap: Bitmap) {
        // RxPermissions is bound to the top activity because the permission dialog needs one.
        val rxPermissions = RxPermissions(ActivityStackHelper.getInstance().topActivity)
        val observable: Observable<Boolean> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                rxPermissions.request(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        // The returned subscription is not kept, as the CheckResult suppression allows, so the
        // request cannot be cancelled from here.
        observable.subscribe { granted ->
            if (granted) {
                val context = BaseApplication.getContext()
                shareImageWithSystem(context, bitmap)
            } else {
                ToastUtils.showShort(R.string.storage_permission_hint)
            }
        }
    }

    /** 分享文本 */
    fun shareText(text: String?) {
        val context = BaseApplication.getContext()
        shareTextWithSystem(context, text);
    }

    /** 分享链接 */
    fun shareUrl(title: String?, content: String?, url: String?) {
        val context = BaseApplication.getContext()
        // Kotlin string templates print null as "null", so shareUrl("Hi", null, "u") sends
        // "Hi\nnull\nu".
        shareTextWithSystem(context, "$title\n" + "$content\n" + url);
    }

}
