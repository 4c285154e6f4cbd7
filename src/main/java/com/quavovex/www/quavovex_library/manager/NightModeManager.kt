package com.quavovex.www.quavovex_library.manager

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.frank.www.base_library.application.BaseApplication

/**
 * The night mode setting: 0 light, 1 dark, 2 follow the system. It is kept in the preferences and
 * handed to AppCompat.
 */
object NightModeManager {
    private const val FILE = "night_mode"
    private const val KEY_MODE = "mode"

    private fun prefs() = BaseApplication.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE)

    private fun mode() = prefs().getInt(KEY_MODE, 2)

    fun isFollowSystem() = mode() == 2

    /** Whether the app shows light now; when it follows the system, the system's mode decides. */
    fun isLightModel(): Boolean = when (mode()) {
        0 -> true
        1 -> false
        else -> BaseApplication.getContext().resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_YES
    }

    /** Hands the saved mode to AppCompat; the application calls it at start. */
    fun init() {
        AppCompatDelegate.setDefaultNightMode(
            when (mode()) {
                0 -> AppCompatDelegate.MODE_NIGHT_NO
                1 -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }

    /** Saves and applies the mode; returns whether it differs from the one before. */
    fun setLightMode(mode: Int): Boolean {
        if (mode == mode()) return false
        prefs().edit().putInt(KEY_MODE, mode).apply()
        init()
        return true
    }
}
