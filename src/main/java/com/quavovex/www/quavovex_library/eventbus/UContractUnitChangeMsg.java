package com.quavovex.www.quavovex_library.eventbus;

/** Posted when the U-margined contract amount unit (USDT or coin) changes. */
public class UContractUnitChangeMsg {
}
