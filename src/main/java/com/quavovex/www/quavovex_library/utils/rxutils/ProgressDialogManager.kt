package com.quavovex.www.quavovex_library.utils.rxutils

import android.app.Activity
import com.quavovex.www.quavovex_library.dialog.ProgressDialog

/**
 * One spinner for the whole app while a request runs: showing it again on another screen replaces
 * the old one, and dismissing it when none shows does nothing.
 */
object ProgressDialogManager {

    private var mDialog: ProgressDialog? = null

    fun showProgress(activity: Activity) {
        if (activity.isFinishing) {
            return
        }
        val current = mDialog
        if (current != null && current.isShowing && current.ownerActivity === activity) {
            return
        }
        dismissProgress()
        mDialog = ProgressDialog(activity).apply {
            setOwnerActivity(activity)
            show()
        }
    }

    fun dismissProgress() {
        val dialog = mDialog ?: return
        mDialog = null
        val owner = dialog.ownerActivity
        // A dialog whose screen is already gone can't be dismissed any more.
        if (dialog.isShowing && (owner == null || !owner.isFinishing)) {
            dialog.dismiss()
        }
    }
}
