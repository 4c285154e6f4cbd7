package com.quavovex.www.quavovex_library.eventbus;

/** Posted when the contract screen's push message bar is shown or hidden (ContractRootFragment.gContractMsgBarIsVisibility). */
public class ContractMsgBarVisibilityChangeEvent {
}
