package com.quavovex.module.fund.internal_transfer

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.frank.www.base_library.toast.ToastUtils
import com.quavovex.module.fund.R
import com.quavovex.module.fund.withdraw.WithdrawActivityV2
import com.quavovex.module.fund.withdraw.WithdrawPresenter
import com.quavovex.www.quavovex_library.base.RxBaseFragment
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils

/** Transfers WithdrawActivityV2's coin to another user of the exchange, by user id, free of fees. */
@SuppressLint("CheckResult")
class InternalTransferFragment : RxBaseFragment() {
    override fun getLayoutId() = R.layout.bmf_fragment_internal_transfer

    private val symbol get() = (activity as? WithdrawActivityV2)?.coin_name

    override fun initViews(savedInstanceState: Bundle?) {
        v<View>(R.id.btn_transfer).setOnClickListener {
            val params = mapOf("symbol" to symbol, "uid" to v<EditText>(R.id.et_uid).text.toString().trim(),
                "amount" to v<EditText>(R.id.et_transfer_amount).text.toString().trim())
            WithdrawPresenter.innerTransfer("transfer", params).compose(bindToLifecycle()).subscribe({
                ToastUtils.show(R.string.withdraw_submitted)
            }, { if (it is WithdrawPresenter.FundError) ToastUtils.show(it.message) else ErrorUtils.onFailure2(it) })
        }
        updateViewWithSymbol()
    }

    fun updateViewWithSymbol() {
        view?.findViewById<TextView>(R.id.tv_transfer_coin)?.text = symbol
    }
}
