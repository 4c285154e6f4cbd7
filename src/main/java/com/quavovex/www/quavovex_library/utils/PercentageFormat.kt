package com.quavovex.www.quavovex_library.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** A ratio as a percentage with two decimals, rounded down: 0.12345 -> "12.34%". */
fun Double.fmtPercentage(): String =
    BigDecimal.valueOf(this).movePointRight(2).setScale(2, RoundingMode.DOWN).toPlainString() + "%"
