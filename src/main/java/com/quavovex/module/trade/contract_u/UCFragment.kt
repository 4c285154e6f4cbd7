package com.quavovex.module.trade.contract_u

/** The U-margined contract page's root fragment. */
class UCFragment : UContractFragment()
