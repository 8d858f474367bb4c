/*
 * Sends the activation parameters held in the reference to the device-active endpoint and returns
 * the untyped result as is.
 */
package app.device.register

import app.device.api.ApiClient
import com.gzh.base.yapi.YApiResult
import kotlin.jvm.internal.Ref

//---------------激活请求----------------
suspend fun deviceActiveFetch(map: Ref.ObjectRef<Map<String, Any>>): YApiResult<Any> {
     val response = ApiClient(7).createService().deviceActive(map.element)
    return response
}
