/*
 * Holds one lazily built OkHttpClient per instance, with 15-second connect, read and write
 * timeouts and an interceptor given the common headers. Every service from getService shares it. A
 * subclass's handleBuilder runs on the builder just before build, at the first getService call.
 */
package com.talleto.wifi.wit.aide.api

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.talleto.wifi.wit.aide.util.ChannelUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds Retrofit services against [ApiHosts.baseUrl] with the common headers; subclasses finish
 * the OkHttp client in [handleBuilder] (e.g. its cookie jar).
 */
abstract class BaseRetrofitClient {

    /**
     * The lazy delegate defers the build until first use, so the abstract handleBuilder does not
     * run while this base constructor runs.
     */
    private val client: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .addInterceptor(HttpCommonInterceptor(commonHeaders()))
        handleBuilder(builder)
        builder.build()
    }

    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    /**
     * Each call makes a new Retrofit but reuses client, so services of every host type share its
     * connections and timeouts.
     */
    fun <S> getService(serviceClass: Class<S>, hostType: Int): S =
        Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(ApiHosts.baseUrl(hostType))
            .build()
            .create(serviceClass)

    /**
     * Evaluated once, when client is first built, so a later change of version name or channel is
     * not picked up.
     */
    private fun commonHeaders(): Map<String, Any> = linkedMapOf(
        "appSource" to APP_SOURCE,
        "versionname" to AppUtils.getAppVersionName(),
        "channel" to ChannelUtil.getChannel(Utils.getApp()),
    )

    companion object {
        private const val TIME_OUT = 15L
        const val APP_SOURCE = "cnwf"
    }
}
