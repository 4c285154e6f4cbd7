package com.quavovex.module.fund.internal_transfer

import com.quavovex.module.fund.R

/** Transfers to other users are not offered to sub-accounts. */
class TransferDisabledFragment : TransferStateFragment() {
    override fun message() = R.string.tip_not_supported_for_subaccount
}
