/*
 * Polls once for a stored attribution flag: when it is set, finish runs; otherwise it waits one
 * second and re-enters through DeviceRegister.isAdPlan with the same counter.
 */
package app.device.register

import com.blankj.utilcode.util.LogUtils
import com.gzh.base.yok.YOkCallBack
import com.gzh.base.yuts.YMmkvUtils
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

/**
 * 轮询归因结果
 */
internal suspend fun AdPlanCheckCoroutine(
    planNumber: Ref.IntRef,
    call: YOkCallBack
) {
    val checks = planNumber.element
    try {
        // At 180 or more checks it returns quietly, without calling finish.
        if (checks >= 180) {
            return
        }
        if (YMmkvUtils.getBoolean("key_is_gy")) {
            call.finish()
            return
        }
        LogUtils.e("没有拿到归因结果 $checks")
        // 归因结果未就绪时延迟1秒后重试
        delay(1000)
        DeviceRegister.isAdPlan(call, planNumber.element)
    } catch (ex: Exception) {
        // 异常忽略
    }

}
