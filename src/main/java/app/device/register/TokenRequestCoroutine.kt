/*
 * Sends the token request with the given parameters through the client built by ApiClient(2).
 */
package app.device.register

import app.device.register.api.ApiClient
import com.gzh.base.data.TokenBean
import com.gzh.base.yapi.YApiResult

/**
 * 获取token请求
 */
internal suspend fun TokenRequestCoroutine(map: Map<String, Any>): YApiResult<TokenBean> {
    return ApiClient(2).create().getToken(map)
}
