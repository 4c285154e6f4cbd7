package com.quavovex.www.quavovex_library.manager

import androidx.core.content.ContextCompat
import com.frank.www.base_library.application.BaseApplication
import com.quavovex.www.quavovex_library.R
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils

/**
 * The colours and backgrounds of a rise and a fall, after the colour setting (green for a rise,
 * or red for a rise).
 */
object KResManager {
    private val greenRise: Boolean
        get() = SharedStatusUtils.isKlineGR()

    val tcRiseColor: Int
        get() = ContextCompat.getColor(BaseApplication.getContext(), if (greenRise) R.color.lib_green else R.color.lib_red)

    val tcFallColor: Int
        get() = ContextCompat.getColor(BaseApplication.getContext(), if (greenRise) R.color.lib_red else R.color.lib_green)

    val riseResRadius2: Int
        get() = if (greenRise) R.drawable.lib_green_radius2 else R.drawable.lib_red_radius2

    val fallResRadius2: Int
        get() = if (greenRise) R.drawable.lib_red_radius2 else R.drawable.lib_green_radius2
}
