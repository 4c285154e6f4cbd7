package com.quavovex.module.fund.internal_transfer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.quavovex.module.fund.rowrecord.record.AddReduceActivity

/** The records of transfers to other users. */
class InternalRecordActivity : AddReduceActivity() {
    companion object {
        fun launch(context: Context, symbol: String) {
            context.startActivity(Intent(context, InternalRecordActivity::class.java).putExtra("symbol", symbol))
        }
    }

    override fun recordType(extras: Bundle) = 2
}
