/*
 * A callable task: each invocation reads app source, version and channel from YConfig and hands
 * them to YOkClient.switchCall with the held callback.
 */
package app.device.register

import com.gzh.base.data.YConfig
import com.gzh.base.yok.YSwitchCallBack

class SwitchCallTask constructor(
    val executorFlags: Int,
    private val callBack: YSwitchCallBack,
) : () -> Unit {
    override fun invoke() {
        requestSwitch()
    }

    fun requestSwitch() {
        val config = YConfig.getInstance()
        YOkClient.switchCall(config.appSource, config.version, config.channel, "", callBack)
    }
}
