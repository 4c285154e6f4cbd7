package com.quavovex.module.fund.bean

/** Whether transfers to other users are open to this account: "2" open, "1" real-name check first, "0" closed. */
class CheckTransferBean(var state: String = "0")
