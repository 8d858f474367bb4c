package app.device.register

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import com.gzh.base.yok.YOkCallBack

/**
 * The waiting steps of the registration: each call makes one more check, counting the checks made
 * so far, on the main thread.
 */
object DeviceRegister {
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Runs [block] once the SDK config is set (or the 50th check passes); [count] checks were made. */
    fun isDeviceId(count: Int, block: () -> Unit) {
        scope.launch { DeviceIdCheckCoroutine(Ref.IntRef().apply { element = count + 1 }, block) }
    }

    /** Calls [call] once the ad plan is known, checking each second up to 180 checks; [count] were made. */
    fun isAdPlan(call: YOkCallBack, count: Int) {
        scope.launch { AdPlanCheckCoroutine(Ref.IntRef().apply { element = count + 1 }, call) }
    }
}
