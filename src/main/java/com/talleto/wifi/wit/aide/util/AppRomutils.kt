package com.talleto.wifi.wit.aide.util

import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * Floating-window (draw over other apps) permission checks.
 */
object AppRomutils {

    /** True when the app may draw over other apps; before Android 6 the install grant holds. */
    @JvmStatic
    fun checkFloatPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    /** The permission as an app-op mode: MODE_ALLOWED (0) granted, MODE_IGNORED (1) denied. */
    @JvmStatic
    fun getFloatPermissionStatus(context: Context): Int =
        if (checkFloatPermission(context)) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_IGNORED
}
