package com.frank.www.base_library.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Runtime permissions. */
object PermissionUtils {
    /** Whether the camera may be used; when not, asks for it under reqCode. */
    fun camera(activity: Activity, reqCode: Int): Boolean {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) return true
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), reqCode)
        return false
    }
}
