/*
 * Declares the app server's suspend calls, which BaseRetrofitClient.getService builds against
 * ApiHosts.baseUrl. Each answer comes wrapped in BaseResponse, where code 200 marks success. Calls
 * with a HeaderMap send headers the caller chooses; the others carry only a JSON body, or nothing,
 * beyond what the client adds.
 */
package com.talleto.wifi.wit.aide.api

import com.talleto.wifi.wit.aide.bean.ASceneConfig
import com.talleto.wifi.wit.aide.bean.ChannelResponse
import com.talleto.wifi.wit.aide.bean.FeedbackRequest
import com.talleto.wifi.wit.aide.bean.GetATypeRequest
import com.talleto.wifi.wit.aide.bean.GetATypeResponse
import com.talleto.wifi.wit.aide.bean.RegistPopTime
import com.talleto.wifi.wit.aide.bean.UpdateBean
import com.talleto.wifi.wit.aide.bean.UpdateRequest
import com.talleto.wifi.wit.aide.bean.UseDayBean
import com.talleto.wifi.wit.aide.bean.UseDayRequest
import com.talleto.wifi.wit.aide.bean.base.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/** The app server's calls; paths relative to [ApiHosts.baseUrl]. */
interface ApiService {

    /** A config by its configKey and channel (version_message_info, common_biz_const). */
    @POST("config/getConfig")
    suspend fun getUpdate(@Body body: UpdateRequest): BaseResponse<UpdateBean>

    /**
     * A GET that sends headers only; the answer's data is the channel status.
     */
    @GET("channel/status")
    suspend fun getStatuChannel(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>): BaseResponse<ChannelResponse>

    @POST("user/token")
    suspend fun getToken(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
        @Body body: UseDayRequest
    ): BaseResponse<UseDayBean>

    @POST("config/registPopIntervalTime")
    suspend fun getRegistPopIntervalTime(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>): BaseResponse<RegistPopTime>

    /**
     * The only call here whose data is a list, one GetATypeResponse per entry the server returns.
     */
    @POST("adv/getType")
    suspend fun getAConfig(@Body body: GetATypeRequest): BaseResponse<List<GetATypeResponse>>

    @GET("config/adSceneConfig")
    suspend fun getConfigInfo4ASceneConfig(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>): BaseResponse<ASceneConfig>

    /**
     * Data is typed Any?, so only code and message carry meaning to the caller.
     */
    @POST("feedback/add")
    suspend fun feedback(@Body body: FeedbackRequest): BaseResponse<Any?>
}
