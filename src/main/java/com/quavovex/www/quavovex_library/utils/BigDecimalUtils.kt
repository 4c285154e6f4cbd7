package com.quavovex.www.quavovex_library.utils

import java.math.BigDecimal

object BigDecimalUtils {
    /** The number in the text; null, blank or not a number gives zero. */
    fun getBigDecimalSafe(value: String?): BigDecimal {
        if (value.isNullOrBlank()) return BigDecimal.ZERO
        return try {
            BigDecimal(value.trim())
        } catch (e: NumberFormatException) {
            BigDecimal.ZERO
        }
    }
}
