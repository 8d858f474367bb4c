package app.device.api

import com.gzh.base.mode.YDeviceBlackBean
import com.gzh.base.yapi.YApiResult
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The device activation, ad-play and ad-event calls of the ad service. */
interface DeviceApiService {

    /** Registers (activates) the device; the answer's data carries its fid. */
    @POST("attribution/device/active")
    suspend fun deviceActive(@Body map: Map<String, @JvmSuppressWildcards Any>): YApiResult<Any>

    /** The ad plan the device was attributed to. */
    @POST("attribution/ad/play")
    suspend fun fetchAdPlay(@Body map: Map<String, @JvmSuppressWildcards Any>): YApiResult<YDeviceBlackBean>

    /** Records one ad load event (fill or failure). */
    @POST("attribution/ad/event")
    fun reportAdEvent(@Body map: Map<String, @JvmSuppressWildcards Any?>): Call<YApiResult<Any>>
}
