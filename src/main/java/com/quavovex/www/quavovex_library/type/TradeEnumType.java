package com.quavovex.www.quavovex_library.type;

/**
 * Trade enums shared by the modules.
 */
public class TradeEnumType {

    /** The account a trade or a page belongs to. */
    public enum AccountType {
        TOKEN
    }
}
