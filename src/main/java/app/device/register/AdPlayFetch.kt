/*
 * Sends the map held in the reference to the service's ad-play endpoint and returns the typed
 * result unchanged.
 */
package app.device.register

import app.device.api.ApiClient
import com.gzh.base.mode.YDeviceBlackBean
import com.gzh.base.yapi.YApiResult
import kotlin.jvm.internal.Ref

//---------------广告获取请求----------------
suspend fun adPlayFetch(map: Ref.ObjectRef<Map<String, Any>>): YApiResult<YDeviceBlackBean> {
    val response = ApiClient(7).createService().fetchAdPlay(map.element)
    return response
}
