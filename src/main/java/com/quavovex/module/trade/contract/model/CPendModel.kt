package com.quavovex.module.trade.contract.model

import android.content.Context
import com.quavovex.www.quavovex_library.dialog.ProgressDialog
import com.quavovex.www.quavovex_library.type.TradeEnumType
import com.quavovex.www.quavovex_library.widget.fragment.BaseChildFragmengModel

/** A list page of open contract orders of one account; pushed orders come in through callback(data). */
abstract class CPendModel<T>(mContext: Context, title: String, type: Int) : BaseChildFragmengModel<T>(mContext, title) {
    lateinit var mAccount: TradeEnumType.AccountType
    /** Whether only the orders of coinPair are listed. */
    var onlyCurrent = false
    var coinPair = ""
    private val mProgressDialog by lazy { ProgressDialog(mContext) }

    init {
        mType = type
    }

    abstract fun callback(data: Any?)

    fun showProgressDialog() = mProgressDialog.show()

    fun dimissmProgressDialog() = mProgressDialog.dismiss()
}
