/*
 * Sends the IP region query with the given parameters through the client built by ApiClient(2).
 */
package app.device.register

import app.device.register.api.ApiClient
import com.gzh.base.data.makemoneybean.IpRegion
import com.gzh.base.yapi.YApiResult

/**
 * ip检测
 */
internal suspend fun IpRegionRequestCoroutine(
    map: HashMap<String, Any>
): YApiResult<IpRegion> {
    return ApiClient(2).create().getIpRegion(map)
}
