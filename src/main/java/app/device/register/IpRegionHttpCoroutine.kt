/*
 * Runs the IP region request on the IO dispatcher. It stores the region flag and the server
 * timestamp in MMKV, then reports the result to the optional callback.
 */
package app.device.register

import com.gzh.base.data.makemoneybean.IpRegion
import com.gzh.base.yuts.YMmkvUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ip检测
 */
internal suspend fun IpRegionHttpCoroutine(callback: IpRegionCallback?, map: HashMap<String, Any>) {
    try {
        withContext(Dispatchers.IO) { IpRegionRequestCoroutine(map) }.also {
            // A non-200 code or a thrown exception also reports true, the same as a flagged
            // region.
            when (it.getCode()) {
                200 -> {
                    if ((it.getData() as IpRegion).flag) {
                        YMmkvUtils.set("base_ip_region", "1")
                        callback?.onResult(true)
                    } else {
                        YMmkvUtils.set("base_ip_region", "0")
                        callback?.onResult(false)
                    }
                    // The timestamp is saved only for a 200 response, whichever way the flag went.
                    YMmkvUtils.set("register_fid_time", (it.getData() as IpRegion).ts)
                }

                else -> {
                    callback?.onResult(true)
                }
            }
        }
    } catch (e: Exception) {
        callback?.onResult(true)
    }
}
