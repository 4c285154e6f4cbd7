/*
 * Bottom dialog with a confirm button and a close icon. Confirming hands the hosting activity to
 * NotificationUtils.openNotification, and either button then dismisses the dialog.
 */
package com.quavovex.www.quavovex_library.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.quavovex.www.quavovex_library.R
import com.quavovex.www.quavovex_library.base.RxBaseActivity
import com.quavovex.www.quavovex_library.utils.NotificationUtils
import com.quavovex.www.quavovex_library.widget.BottomDialogBase
import com.frank.www.base_library.base_interface.BaseCallback

/**
 * 通知打开弹窗
 */
class OpenNotificationDialog(val mContext: Context) : BottomDialogBase(mContext), View.OnClickListener {
    var callBackIsCoin: BaseCallback<Boolean>? = null
    internal val dialog: ProgressDialog by lazy { ProgressDialog(context) }
    val mCommConfirmTipDialog: CommConfirmTipDialog by lazy {
        CommConfirmTipDialog(context).apply {
            setBtnTxt(this@OpenNotificationDialog.context.getString(R.string.dialog_margin_rate_hint_i_know))
        }
    }

    override fun onCreate() {
        // The layout must contain tv_confirm and img_close, since both are looked up here and
        // wired to this dialog's onClick.
        setContentView(R.layout.dialog_open_notification)

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_close).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_confirm -> {
                // The constructor context must be an RxBaseActivity for this cast to succeed; the
                // dialog is dismissed only after the call returns.
                NotificationUtils.openNotification(mContext as RxBaseActivity)
                dismiss()
            }
            R.id.img_close ->{
                dismiss()
            }

        }
    }
}
