/*
 * Stand-in for the gzh SDK's XDeviceUtil: the device fields sent with the attribution requests,
 * and the device's advertising id (OAID).
 */
package com.gzh.base.yuts

import android.os.Build
import com.blankj.utilcode.util.DeviceUtils
import com.gzh.base.data.YConfig
import com.gzh.base.ext.XResult

object XDeviceUtil {

    /** A fresh map of this device's registration fields on each read. */
    val deviceTrackRegiste: HashMap<String, Any>
        get() {
            val config = YConfig.getInstance()
            return hashMapOf(
                "app_source" to (config.appSource ?: ""),
                "version" to (config.version ?: ""),
                "channel" to (config.channel ?: ""),
                "android_id" to DeviceUtils.getAndroidID(),
                "brand" to Build.BRAND,
                "model" to Build.MODEL,
                "os_version" to Build.VERSION.RELEASE,
            )
        }

    /**
     * Answers the OAID. It comes from a phone maker's identifier service, which this host lacks,
     * so the answer is the empty string, as on a device without one.
     */
    fun getOaid(result: XResult) {
        result.result("")
    }
}
