package com.quavovex.module.fund.internal_transfer

import android.os.Bundle
import android.widget.TextView
import com.quavovex.module.fund.R
import com.quavovex.www.quavovex_library.base.RxBaseFragment

/** Tells why transfers to other users are not open: "key_integer" 1 asks for the real-name check, otherwise closed. */
open class TransferStateFragment : RxBaseFragment() {
    override fun getLayoutId() = R.layout.bmf_fragment_transfer_state

    open fun message() = if (arguments?.getInt("key_integer") == 1) R.string.transfer_need_real_name else R.string.transfer_closed

    override fun initViews(savedInstanceState: Bundle?) {
        v<TextView>(R.id.tv_transfer_state).setText(message())
    }
}
