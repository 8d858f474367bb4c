/*
 * Declares the suspend calls built by this package's ApiClient.create. YOkClient.switchCall
 * reaches getSwitch on host type 2, and each answer comes wrapped in YApiResult with its own data
 * type.
 */
package app.device.register.api

import com.gzh.base.data.TokenBean
import com.gzh.base.data.makemoneybean.IpRegion
import com.gzh.base.yapi.YApiResult
import retrofit2.http.Body
import retrofit2.http.POST

/** The registration calls of the ad service; each posts the device fields as JSON. */
interface RegisterApiService {

    @POST("attribution/ip/region")
    suspend fun getIpRegion(@Body map: HashMap<String, @JvmSuppressWildcards Any>): YApiResult<IpRegion>

    @POST("attribution/token")
    suspend fun getToken(@Body map: Map<String, @JvmSuppressWildcards Any>): YApiResult<TokenBean>

    @POST("attribution/track/tags")
    suspend fun getTrackTags(@Body map: Map<String, @JvmSuppressWildcards Any>): YApiResult<Any>

    /**
     * switchCall adds app_source, version, channel and tag to the device fields before posting
     * here, and turns any data back into a JSONObject.
     */
    @POST("attribution/switch")
    suspend fun getSwitch(@Body map: Map<String, @JvmSuppressWildcards Any>): YApiResult<Any>
}
