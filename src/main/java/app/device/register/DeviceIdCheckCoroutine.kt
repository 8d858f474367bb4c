/*
 * Waits until YConfig has appSource, version and channel, then runs deviceIdBlock. While any of
 * them is empty, it sleeps 100 ms and re-enters through DeviceRegister.isDeviceId with the same
 * counter.
 */
package app.device.register

import com.gzh.base.data.YConfig
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal suspend fun DeviceIdCheckCoroutine(
    doTime: Ref.IntRef,
    deviceIdBlock: () -> Unit
) {
    val checks = doTime.element;
    try {
        // At 50 or more checks, the block runs anyway after logging that parameters are missing.
        if (checks >= 50) {
            LogUtils.e("error xOne 缺少参数")
            deviceIdBlock()
            return;
        }
        val config = YConfig.getInstance()
        val appSource = config.appSource
        val version = config.version
        val channel = config.channel
        if (StringUtils.isEmpty(appSource) || StringUtils.isEmpty(version) || StringUtils.isEmpty(channel)
        ) {
            // 参数未就绪时延迟100ms后重试
            delay(100);
            DeviceRegister.isDeviceId(doTime.element, deviceIdBlock)
            return
        }
        // Reached only when all three values are non-empty.
        deviceIdBlock()
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}
