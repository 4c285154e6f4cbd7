package com.quavovex.www.quavovex_library.eventbus;

/** EventBus message: the signed-in account changed (signed in or out). */
public class AccountEventMsg {
}
